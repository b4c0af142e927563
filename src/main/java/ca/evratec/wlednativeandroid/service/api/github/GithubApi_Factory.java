/*
 * Supplies GithubApi objects to Dagger. create wraps a provider of GithubApiEndpoints, and each
 * get resolves that provider and passes the endpoints to newInstance, which constructs the
 * GithubApi.
 */
package ca.evratec.wlednativeandroid.service.api.github;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class GithubApi_Factory implements Factory<GithubApi> {
  private final Provider<GithubApiEndpoints> apiEndpointsProvider;

  private GithubApi_Factory(Provider<GithubApiEndpoints> apiEndpointsProvider) {
    this.apiEndpointsProvider = apiEndpointsProvider;
  }

  @Override
  public GithubApi get() {
    // No instance is cached here, so every call returns a new GithubApi.
    return newInstance(apiEndpointsProvider.get());
  }

  public static GithubApi_Factory create(Provider<GithubApiEndpoints> apiEndpointsProvider) {
    return new GithubApi_Factory(apiEndpointsProvider);
  }

  public static GithubApi newInstance(GithubApiEndpoints apiEndpoints) {
    return new GithubApi(apiEndpoints);
  }
}
