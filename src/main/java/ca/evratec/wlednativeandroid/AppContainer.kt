package ca.evratec.wlednativeandroid

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.room.Room
import ca.evratec.wlednativeandroid.repository.AssetDao
import ca.evratec.wlednativeandroid.repository.DeviceDao
import ca.evratec.wlednativeandroid.repository.DevicesDatabase
import ca.evratec.wlednativeandroid.repository.RepositoryDao
import ca.evratec.wlednativeandroid.repository.UserPreferences
import ca.evratec.wlednativeandroid.repository.UserPreferencesRepository
import ca.evratec.wlednativeandroid.repository.UserPreferencesSerializer
import ca.evratec.wlednativeandroid.repository.VersionDao
import ca.evratec.wlednativeandroid.repository.VersionWithAssetsRepository
import ca.evratec.wlednativeandroid.service.NetworkConnectivityManager
import ca.evratec.wlednativeandroid.service.update.ReleaseService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** One settings store per process, kept in files/datastore/user_prefs.pb. */
private val Context.userPreferencesStore: DataStore<UserPreferences> by dataStore(
    fileName = "user_prefs.pb",
    serializer = UserPreferencesSerializer,
)

@Module
@InstallIn(SingletonComponent::class)
object AppContainer {
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext appContext: Context): DevicesDatabase =
        Room.databaseBuilder(appContext, DevicesDatabase::class.java, "devices_database").build()

    @Provides
    fun provideDeviceDao(appDatabase: DevicesDatabase): DeviceDao = appDatabase.deviceDao()

    @Provides
    fun provideRepositoryDao(appDatabase: DevicesDatabase): RepositoryDao = appDatabase.repositoryDao()

    @Provides
    fun provideVersionDao(appDatabase: DevicesDatabase): VersionDao = appDatabase.versionDao()

    @Provides
    fun provideAssetDao(appDatabase: DevicesDatabase): AssetDao = appDatabase.assetDao()

    @Provides
    @Singleton
    fun provideVersionWithAssetsRepository(
        appDatabase: DevicesDatabase,
        repositoryDao: RepositoryDao,
        versionDao: VersionDao,
        assetDao: AssetDao,
    ): VersionWithAssetsRepository = VersionWithAssetsRepository(appDatabase, repositoryDao, versionDao, assetDao)

    @Provides
    @Singleton
    fun provideUserPreferencesStore(@ApplicationContext appContext: Context): DataStore<UserPreferences> =
        appContext.userPreferencesStore

    @Provides
    @Singleton
    fun provideUserPreferencesRepository(@ApplicationContext appContext: Context): UserPreferencesRepository =
        UserPreferencesRepository(appContext.userPreferencesStore)

    @Provides
    @Singleton
    fun providesCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Provides
    @Singleton
    fun providesNetworkConnectivityManager(
        @ApplicationContext appContext: Context,
        coroutineScope: CoroutineScope,
    ): NetworkConnectivityManager = NetworkConnectivityManager(appContext, coroutineScope)

    @Provides
    @Singleton
    fun providesReleaseService(
        versionWithAssetsRepository: VersionWithAssetsRepository,
        repositoryDao: RepositoryDao,
    ): ReleaseService = ReleaseService(versionWithAssetsRepository, repositoryDao)
}
