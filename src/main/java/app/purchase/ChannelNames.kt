package app.purchase

import com.galsatra.easyjapanese.model.enums.Channel

/** The channel this build is for (Channel.getChannel()), as the purchase callbacks name it. */
val Channel.Companion.CHANNEL: Channel get() = Channel.getChannel()
