package ca.evratec.wlednativeandroid.di

import android.content.Context
import ca.evratec.wlednativeandroid.service.api.DeviceApiFactory
import ca.evratec.wlednativeandroid.service.api.github.GithubApiEndpoints
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /** The GitHub API; the system property "wled.githubApiUrl" points a run at another server (stubs/). */
    private const val GITHUB_API_URL = "https://api.github.com/"

    // The models with a checked-in *JsonAdapter use it; the others (Info, the GitHub
    // Author/Asset/Reactions) are read by reflection.
    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    @Provides
    @Singleton
    fun provideOkHttpClient(@ApplicationContext appContext: Context): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .cache(Cache(File(appContext.cacheDir, "http_cache"), 10L * 1024 * 1024))
            .build()

    @Provides
    @Singleton
    fun provideMoshi(): Moshi = moshi

    @Provides
    @Singleton
    fun provideGithubRetrofit(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("wled.githubApiUrl") ?: GITHUB_API_URL)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    @Provides
    @Singleton
    fun provideGithubApiEndpoints(retrofit: Retrofit): GithubApiEndpoints =
        retrofit.create(GithubApiEndpoints::class.java)

    @Provides
    @Singleton
    fun provideDeviceApiFactory(okHttpClient: OkHttpClient): DeviceApiFactory = DeviceApiFactory(okHttpClient)
}
