package quabevex.starburstslotss.CustomClass

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The app's text view, used by the layouts for the date of birth, the sign-in link and the countdown. */
class RegularTextview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextView(context, attrs, defStyleAttr)
