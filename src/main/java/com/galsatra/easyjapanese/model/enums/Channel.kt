/*
 * Finds which distribution channel the app was built for by reading the CHANNEL string from the
 * application's manifest meta-data and matching it to an enum entry by its channelName.
 * getChannelFlag then turns that entry into a single-bit integer flag. The meta-data wrapper is
 * shared through a weak-reference cache on ChannelMetaData, so repeated calls reuse it until it is
 * garbage collected.
 */
package com.galsatra.easyjapanese.model.enums

import android.content.pm.PackageManager
import com.galsatra.easyjapanese.MyApplication
import manifest.ChannelMetaData
import java.lang.ref.WeakReference

enum class Channel(val channelName: String) {
    GOOGLE_PLAY("googlePlay"),
    OFFICIAL_WEBSITE("officialWebsite"),
    HUAWEI("huawei"),
    XIAOMI("xiaomi"),
    MYAPP("myapp"),
    VIVO("vivo"),
    OPPO("oppo"),
    SAMSUNG("samsung"),
    HONOR("honor");

    companion object {
        /**
         * Each channel gets its own bit, so flags can be combined with or and tested with and; for
         * example HONOR, the ninth entry, is 0x100 (256).
         */
        private const val FLAG_GOOGLE_PLAY = 0x00000001
        private const val FLAG_OFFICIAL_WEBSITE = 0x00000002
        private const val FLAG_HUAWEI = 0x00000004
        private const val FLAG_XIAOMI = 0x00000008
        private const val FLAG_MYAPP = 0x00000010
        private const val FLAG_VIVO = 0x00000020
        private const val FLAG_OPPO = 0x00000040
        private const val FLAG_SAMSUNG = 0x00000080
        private const val FLAG_HONOR = 0x00000100

        /**
         * Rebuilds the meta-data wrapper from the package manager only when the cached weak
         * reference is absent or cleared, then reads CHANNEL. It throws NameNotFoundException if
         * the key is missing and NoSuchElementException if the value names no entry.
         */
        fun getChannel(): Channel {
            val application = MyApplication.instance
            // The manifest meta-data is cached behind a weak reference
            val reference = ChannelMetaData.cache
            val cached = reference?.get()
            val channelMetaData = if (cached != null) {
                cached
            } else {
                val applicationInfo = application.packageManager
                    .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
                val created = ChannelMetaData(application, applicationInfo.metaData)
                // Stores the fresh wrapper back into the shared cache so the next call can skip
                // the package manager lookup.
                WeakReference(created).also { ChannelMetaData.cache = it }.get()
            }!!
            val bundle = channelMetaData.bundle
            if (!bundle.containsKey("CHANNEL")) {
                throw PackageManager.NameNotFoundException("CHANNEL not defined in AndroidManifest.xml")
            }
            val value = bundle.get("CHANNEL")
            // Values requested as a class are loaded through the context's class loader
            val type: Class<*> = String::class.java
            val channel = (if (type == Class::class.java) {
                channelMetaData.context.classLoader.loadClass(value as String)
            } else {
                value
            }) as String
            // Matching is exact and case-sensitive, so a manifest value of "xiaomi" returns XIAOMI
            // but "Xiaomi" throws.
            return map.getValue(channel)
        }

        fun getChannelFlag(): Int {
            // The when is exhaustive over the enum, so adding an entry without a flag here fails
            // to compile.
            return when(getChannel()) {
                GOOGLE_PLAY -> FLAG_GOOGLE_PLAY
                OFFICIAL_WEBSITE -> FLAG_OFFICIAL_WEBSITE
                HUAWEI -> FLAG_HUAWEI
                XIAOMI -> FLAG_XIAOMI
                MYAPP -> FLAG_MYAPP
                VIVO -> FLAG_VIVO
                OPPO -> FLAG_OPPO
                SAMSUNG -> FLAG_SAMSUNG
                HONOR -> FLAG_HONOR
            }
        }

        /**
         * Keys are the channelName strings, for example "googlePlay" maps to GOOGLE_PLAY; names
         * must stay unique or a later entry replaces an earlier one.
         */
        private val map = values().associateBy(Channel::channelName)

        const val SP_HIDE_AD_FLAG = "sp_hide_ad_flag"

    }




}
