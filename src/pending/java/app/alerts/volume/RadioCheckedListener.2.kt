// The rest of RadioCheckedListener (src/main/java/app/alerts/volume; kinds 1 and 2 are back in it, s25; 5, SetUpUserGoalActivity's pager, goalpager s42):
// 6 and 8 (the dark-mode choice of SettingsFragment and of a Context: the built SettingsFragment, written, has no theme
// radio group, no layout holds the dark_mode_* buttons, nothing constructs kind 6 or 8, and AppPreferences has no
// dark-mode/auto-theme setters (the theme is applied from UserPref.isDarkMode, KEY_DARK_MODE, in BaseKtActivity; s42); kinds 7, SegmentedGroup, and 0, FrequencyTypeDialogFragment, are back in it, s27),
// whose targets are not in the build (3 and 4, the NFT collections tab's sheets, joined it in nft_discover_ai s29; the last,
// ProfitLossDialogFragment, in portfolio_main s35). Each goes back into onCheckedChanged's
// when (kind) once its target compiles, then this file is deleted.

import com.fenmetix.crypto.home.more.settings.SettingsFragment


// onCheckedChanged, when (kind):
            6 -> { // SettingsFragment
                val fragment = target as SettingsFragment
                // Light and dark both turn auto theme off; auto only sets the auto flag and leaves
                // the stored dark mode value as it was.
                val mode =
                    when (checkedId) {
                        R.id.dark_mode_light_button -> {
                            AppPreferences.setDarkMode(false)
                            AppPreferences.setAutoTheme(false)
                            "white"
                        }
                        R.id.dark_mode_dark_button -> {
                            AppPreferences.setDarkMode(true)
                            AppPreferences.setAutoTheme(false)
                            "black"
                        }
                        else -> {
                            AppPreferences.setAutoTheme(true)
                            "auto"
                        }
                    }
                AnalyticsTracker.dispatchEvent(
                    "bg_color_changed",
                    false,
                    true,
                    false,
                    AnalyticsParam("color", mode),
                    AnalyticsParam("source", AnalyticsSource.SETTINGS.source),
                )
                // HomeActivity is restarted in a cleared task so the new theme applies to the
                // whole back stack.
                val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                fragment.startActivity(intent)
            }
            8 -> { // Context
                val activity = target as Context
                val sharedPref = activity.getSharedPreferences(
                    "prefs.auth.hints", Context.MODE_PRIVATE
                )
                // The open counter is reduced by one each time a theme is picked here; it starts
                // from 0 when unset, so it can go negative.
                val numberOfOpenings = sharedPref.getInt("app.open.count", 0)
                sharedPref.edit().putInt("app.open.count", numberOfOpenings - 1).apply()
                val intent = Intent(activity, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                // All three options restart HomeActivity in a cleared task. Auto sets only the
                // auto flag, as in the settings branch.
                if (checkedId == R.id.dark_mode_light_button) {
                    AppPreferences.setDarkMode(false)
                    AppPreferences.setAutoTheme(false)
                    activity.startActivity(intent)
                } else if (checkedId == R.id.dark_mode_dark_button) {
                    AppPreferences.setDarkMode(true)
                    AppPreferences.setAutoTheme(false)
                    activity.startActivity(intent)
                } else { // Auto mode
                    AppPreferences.setAutoTheme(true)
                    activity.startActivity(intent)
                }
            }
