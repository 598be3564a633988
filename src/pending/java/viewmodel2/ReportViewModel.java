package viewmodel2;

import androidx.lifecycle.N_2;
import androidx.lifecycle.ViewModel;

import app.util4.InputValidator;

/**
 * Both fields are created once per view model and live as long as it does.
 */
public class ReportViewModel extends ViewModel {

    public final N_2 state = new N_2();

    public final InputValidator items = new InputValidator( 15 );

}
