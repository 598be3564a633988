/*
 * Inflates the exit target sheet with no parent and fills its eleven fields by id lookups in the
 * private constructor, so inflate is the one way in and every field is set before the object is
 * returned. Lookups search the whole scroll view, so each id must be unique in the layout, and a
 * missing id leaves its field null rather than failing at once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/**
 * The exit-price sheet of one coin (SetupLorreVikDetailsFragment):
 * the title, the chips of a coin that already has exit prices, one row per exit target, "add exit target",
 * the percent and value sums, the best result, autofill and save. Layout setup_exit_strategy_details.
 */
public final class VelbeRioBinding implements ViewBinding {
    public final NestedScrollView rootView;
    public final TextView titleSetupLorreVikDetails;
    public final LinearLayout containerSetupDetailsChip;
    public final LinearLayout inputContainer;
    public final TextView tvSetupDetailsAddExitTarget;
    public final TextView tvSetupDetailsPercentSum;
    public final TextView tvSetupDetailsValueSum;
    public final LinearLayout expiredContainer;
    public final TextView tvAmountBestResult;
    public final TextView btnVelbeRioAutofill;
    /**
     * Only a View, unlike the autofill text view, so setting text through this field needs a cast.
     */
    public final View btnVelbeRioSave;
    public final TextView titleSetupButton;

    private VelbeRioBinding(NestedScrollView rootView) {
        this.rootView = rootView;
        titleSetupLorreVikDetails = rootView.findViewById(R.id.title_setup_exit_strategy_details);
        containerSetupDetailsChip = rootView.findViewById(R.id.container_setup_details_chip);
        inputContainer = rootView.findViewById(R.id.input_container);
        tvSetupDetailsAddExitTarget = rootView.findViewById(R.id.tv_setup_details_add_exit_target);
        tvSetupDetailsPercentSum = rootView.findViewById(R.id.tv_setup_details_percent_sum);
        tvSetupDetailsValueSum = rootView.findViewById(R.id.tv_setup_details_value_sum);
        expiredContainer = rootView.findViewById(R.id.expired_container);
        tvAmountBestResult = rootView.findViewById(R.id.tv_amount_best_result);
        btnVelbeRioAutofill = rootView.findViewById(R.id.btn_exit_strategy_autofill);
        btnVelbeRioSave = rootView.findViewById(R.id.btn_exit_strategy_save);
        titleSetupButton = rootView.findViewById(R.id.title_setup_button);
    }

    public static VelbeRioBinding inflate(LayoutInflater inflater) {
        // The cast throws ClassCastException unless the layout's root is a NestedScrollView; with
        // no parent the root's layout attributes are not applied.
        return new VelbeRioBinding((NestedScrollView) inflater.inflate(R.layout.setup_exit_strategy_details, null, false));
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
