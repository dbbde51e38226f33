/*
 * Form checks. An age text that isn't a whole number, such as "" or "abc", counts as 0 and fails.
 */
package quabevex.starburstslotss.CustomClass

import android.util.Patterns

object Validator {

    private const val MINIMUM_AGE = 18

    fun validateEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** The age in years, as text; it holds from MINIMUM_AGE. */
    fun validAge(age: String): Boolean = (age.toIntOrNull() ?: 0) >= MINIMUM_AGE
}
