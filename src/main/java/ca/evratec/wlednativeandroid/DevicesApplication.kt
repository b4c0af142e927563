package ca.evratec.wlednativeandroid

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class DevicesApplication : Hilt_DevicesApplication()
