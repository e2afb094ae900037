package b3

/**
 * App-wide settings. An available update whose Play priority is at least [forcedUpdatePriority]
 * is forced. [fakeUpdates] puts Play's FakeAppUpdateManager in place of the Play Store.
 */
class AppConfig(val forcedUpdatePriority: Int, val fakeUpdates: Boolean)
