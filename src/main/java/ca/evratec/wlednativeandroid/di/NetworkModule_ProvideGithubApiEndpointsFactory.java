/*
 * Supplies GithubApiEndpoints by taking a Retrofit from its provider and handing it to
 * NetworkModule.provideGithubApiEndpoints. get() calls the module again each time and the class
 * keeps no instance, so any caching has to happen outside it.
 */
package ca.evratec.wlednativeandroid.di;

import ca.evratec.wlednativeandroid.service.api.github.GithubApiEndpoints;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideGithubApiEndpointsFactory implements Factory<GithubApiEndpoints> {
  private final Provider<Retrofit> retrofitProvider;

  private NetworkModule_ProvideGithubApiEndpointsFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public GithubApiEndpoints get() {
    // The Retrofit is resolved on each call, so a new endpoints object is requested from the
    // module every time get() runs.
    return provideGithubApiEndpoints(retrofitProvider.get());
  }

  public static NetworkModule_ProvideGithubApiEndpointsFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideGithubApiEndpointsFactory(retrofitProvider);
  }

  public static GithubApiEndpoints provideGithubApiEndpoints(Retrofit retrofit) {
    // A null result from the module makes checkNotNullFromProvides throw here rather than later at
    // the call site.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGithubApiEndpoints(retrofit));
  }
}
