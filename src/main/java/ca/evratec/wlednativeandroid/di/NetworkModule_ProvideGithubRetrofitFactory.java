/*
 * Builds the Retrofit used for GitHub calls from two dependencies, an OkHttpClient and a Moshi,
 * each taken from its own provider and passed to NetworkModule.provideGithubRetrofit. get()
 * resolves both providers on every call, and the factory stores only the providers, never a built
 * Retrofit.
 */
package ca.evratec.wlednativeandroid.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGithubRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  private NetworkModule_ProvideGithubRetrofitFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Moshi> moshiProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the Moshi, in argument order, each from its provider.
    return provideGithubRetrofit(okHttpClientProvider.get(), moshiProvider.get());
  }

  public static NetworkModule_ProvideGithubRetrofitFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new NetworkModule_ProvideGithubRetrofitFactory(okHttpClientProvider, moshiProvider);
  }

  public static Retrofit provideGithubRetrofit(OkHttpClient okHttpClient, Moshi moshi) {
    // Throws if the module hands back null, so no null Retrofit reaches GithubApiEndpoints.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGithubRetrofit(okHttpClient, moshi));
  }
}
