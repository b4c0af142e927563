package ca.evratec.wlednativeandroid.service.api.github

import ca.evratec.wlednativeandroid.model.githubapi.Release
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.Streaming

/** The GitHub releases API (base URL: NetworkModule.provideGithubRetrofit). */
interface GithubApiEndpoints {
    @GET("repos/{repoOwner}/{repoName}/releases")
    suspend fun getAllReleases(
        @Path("repoOwner") repoOwner: String,
        @Path("repoName") repoName: String,
    ): Response<List<Release>>

    /** The file of a release asset, by its GitHub asset id. */
    @Streaming
    @Headers("Accept: application/octet-stream")
    @GET("repos/{repoOwner}/{repoName}/releases/assets/{assetId}")
    suspend fun downloadReleaseBinary(
        @Path("repoOwner") repoOwner: String,
        @Path("repoName") repoName: String,
        @Path("assetId") assetId: Long,
    ): ResponseBody
}
