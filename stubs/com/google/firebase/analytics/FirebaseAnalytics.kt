// Stand-in for Firebase Analytics, which no registry here serves: the app only takes the instance.
package com.google.firebase.analytics

class FirebaseAnalytics internal constructor() {
    companion object {
        internal val instance = FirebaseAnalytics()
    }
}
