/*
 * Holds the root and the radio choices of the frequency type dialog: two buttons and their radio
 * group. Every view is passed in already found, and getRoot returns the root with its
 * ConstraintLayout type, narrowing the View that ViewBinding declares.
 */
package databinding;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Views of fragment_dialog_frequency_type (FrequencyTypeBindingInflater makes it). */
public final class FragmentDialogFrequencyTypeBinding implements ViewBinding {

    private final ConstraintLayout rootView;
    public final RadioButton timeFrequencyButton;
    public final RadioButton persistentFrequencyButton;
    public final RadioGroup frequencyRadioGroup;

    public FragmentDialogFrequencyTypeBinding(ConstraintLayout rootView, RadioButton timeFrequencyButton,
                                              RadioButton persistentFrequencyButton, RadioGroup frequencyRadioGroup) {
        this.rootView = rootView;
        this.timeFrequencyButton = timeFrequencyButton;
        this.persistentFrequencyButton = persistentFrequencyButton;
        this.frequencyRadioGroup = frequencyRadioGroup;
    }

    /**
     * Covariant return: Java callers get a ConstraintLayout without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
