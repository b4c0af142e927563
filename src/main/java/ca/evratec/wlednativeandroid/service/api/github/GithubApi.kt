/*
 * Wraps the GitHub endpoints. fetchReleases turns the releases response into a Result.
 * downloadReleaseBinary streams an asset into a file as a flow of DownloadState values on the IO
 * dispatcher. That flow emits progress percentages and ends with either Downloaded or Failed.
 */
package ca.evratec.wlednativeandroid.service.api.github

import ca.evratec.wlednativeandroid.model.Asset
import ca.evratec.wlednativeandroid.model.Repository
import ca.evratec.wlednativeandroid.model.githubapi.Release
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException

class GithubApi @Inject constructor(private val apiEndpoints: GithubApiEndpoints) {

    /** The releases of the repository repoOwner/repoName, or the failure. */
    suspend fun fetchReleases(repoOwner: String, repoName: String): Result<List<Release>> = try {
        val response = apiEndpoints.getAllReleases(repoOwner, repoName)
        val releases = response.body()
        // A non-2xx status, or a missing body, becomes an HttpException failure.
        if (response.isSuccessful && releases != null) Result.success(releases)
        else Result.failure(HttpException(response))
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation still propagates instead of becoming a failed
        // Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /** Downloads [asset] of [repository] into [targetFile], reporting the progress in percent. */
    fun downloadReleaseBinary(repository: Repository, asset: Asset, targetFile: File): Flow<DownloadState> = flow {
        // With limit 2, everything after the first slash stays in the name. A key with no slash
        // throws here, and the catch below turns that into Failed.
        val (owner, name) = repository.ownerAndRepo.split('/', limit = 2)
        val body = apiEndpoints.downloadReleaseBinary(owner, name, asset.assetId)
        // contentLength is -1 when the server omits it, so the asset's stored size is used
        // instead. If that is also 0, no progress is emitted.
        val total = body.contentLength().takeIf { it > 0 } ?: asset.size
        body.byteStream().use { input ->
            targetFile.outputStream().use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                var copied = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    output.write(buffer, 0, read)
                    copied += read
                    // Multiplies before dividing to keep precision: 4096 bytes of 8192 gives 50.
                    // One value is emitted per buffer read, so the same percentage can repeat.
                    if (total > 0) emit(DownloadState.Downloading((copied * 100 / total).toInt()))
                }
            }
        }
        // Reached only after the whole stream has been copied and both streams have been closed.
        emit(DownloadState.Downloaded(targetFile))
    }.catch { emit(DownloadState.Failed(it)) }.flowOn(Dispatchers.IO)
}

sealed interface DownloadState {
    data class Downloading(val progress: Int) : DownloadState
    data class Downloaded(val file: File) : DownloadState
    /**
     * Carries any exception from upstream, whether it came from the request, the stream or the
     * file writes.
     */
    data class Failed(val error: Throwable) : DownloadState
}
