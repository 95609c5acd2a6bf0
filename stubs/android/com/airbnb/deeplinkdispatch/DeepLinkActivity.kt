// A stand-in for DeepLinkDispatch's link router (com.airbnb.deeplinkdispatch is not on the registry here,
// nor its annotation processor): the manifest sends the app's links to this activity, which matches each
// link against the @DeepLink routes of the manifest's activities and starts the one it fits, with each
// {name} of the route as a string extra and is_deep_link_flag set, as DeepLinkDispatch does.
package com.airbnb.deeplinkdispatch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activities = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).activities.orEmpty()
        for (info in activities) {
            val routes = Class.forName(info.name, false, classLoader).getAnnotation(DeepLink::class.java)?.value ?: continue
            val extras = routes.firstNotNullOfOrNull { match(Uri.parse(it), intent.data) } ?: continue
            startActivity(Intent().setClassName(this, info.name).putExtras(extras))
            break
        }
        finish()
    }

    /** The link's extras when it fits the route: the value of each {name} path segment, and the flag. */
    private fun match(route: Uri, link: Uri?): Bundle? {
        val names = route.pathSegments
        val values = link?.pathSegments ?: return null
        if (route.scheme != link.scheme || route.host != link.host || names.size != values.size) return null
        val extras = Bundle()
        extras.putBoolean("is_deep_link_flag", true)
        for ((name, value) in names.zip(values)) {
            when {
                name.startsWith("{") && name.endsWith("}") -> extras.putString(name.substring(1, name.length - 1), value)
                name != value -> return null
            }
        }
        return extras
    }
}
