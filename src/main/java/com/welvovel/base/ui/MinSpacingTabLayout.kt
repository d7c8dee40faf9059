package com.welvovel.base.ui

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import java.lang.reflect.Field

class MinSpacingTabLayout : TabLayout {

    /**
     * Creates a new instance of {@link MinSpacingTabLayout}.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    constructor(context: Context) : super(context) {
        // Every constructor runs the override after super, so XML inflation and code creation
        // behave alike.
        forceMinTabWidth()
    }

    /**
     * Creates a new instance of {@link MinSpacingTabLayout}.
     *
     * @param context The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        forceMinTabWidth()
    }

    /**
     * Creates a new instance of {@link MinSpacingTabLayout}.
     *
     * @param context      The Context the view is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     */
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        forceMinTabWidth()
    }

    // Lowers TabLayout's minimum width for scrollable tabs through reflection.
    fun forceMinTabWidth() {
        try {
            // The field is looked up by its declared name on TabLayout itself, so a TabLayout
            // build that lacks it throws here.
            val app: Field = TabLayout::class.java.getDeclaredField("u")
            app.isAccessible = true
            // 50 is written as-is, with no density conversion.
            app.set(this, 50)
        } catch (e: Exception) {
            // Any failure is only printed, so the tab layout keeps its default minimum width
            // instead of crashing.
            e.printStackTrace()
        }
    }
}
