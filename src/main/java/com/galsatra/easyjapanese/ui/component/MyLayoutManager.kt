package com.galsatra.easyjapanese.ui.component

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The app's vertical list layout (ViewBindings2.setupList, the podcast list). */
class MyLayoutManager(context: Context) : LinearLayoutManager(context)
