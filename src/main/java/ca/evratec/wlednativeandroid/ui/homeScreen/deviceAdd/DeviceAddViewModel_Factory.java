/*
 * Builds DeviceAddViewModel objects from two providers, which the private constructor fixes when
 * create builds the factory.
 */
package ca.evratec.wlednativeandroid.ui.homeScreen.deviceAdd;

import ca.evratec.wlednativeandroid.domain.usecase.ValidateAddress;
import ca.evratec.wlednativeandroid.service.DeviceFirstContactService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeviceAddViewModel_Factory implements Factory<DeviceAddViewModel> {
  /**
   * Both fields are final and are read again on every get call.
   */
  private final Provider<ValidateAddress> validateAddressProvider;

  private final Provider<DeviceFirstContactService> deviceFirstContactServiceProvider;

  private DeviceAddViewModel_Factory(Provider<ValidateAddress> validateAddressProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider) {
    this.validateAddressProvider = validateAddressProvider;
    this.deviceFirstContactServiceProvider = deviceFirstContactServiceProvider;
  }

  @Override
  public DeviceAddViewModel get() {
    // Each call reads both providers in order and always constructs a fresh view model through
    // newInstance; callers that already hold the two values can use newInstance directly.
    return newInstance(validateAddressProvider.get(), deviceFirstContactServiceProvider.get());
  }

  public static DeviceAddViewModel_Factory create(
      Provider<ValidateAddress> validateAddressProvider,
      Provider<DeviceFirstContactService> deviceFirstContactServiceProvider) {
    return new DeviceAddViewModel_Factory(validateAddressProvider, deviceFirstContactServiceProvider);
  }

  public static DeviceAddViewModel newInstance(ValidateAddress validateAddress,
      DeviceFirstContactService deviceFirstContactService) {
    return new DeviceAddViewModel(validateAddress, deviceFirstContactService);
  }
}
