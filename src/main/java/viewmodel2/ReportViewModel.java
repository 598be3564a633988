/*
 * A ViewModel that holds an untyped observable state and an InputValidator constructed with the
 * argument 15.
 */
package viewmodel2;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util4.InputValidator;

public class ReportViewModel extends ViewModel {

    public final MutableLiveData state = new MutableLiveData();

    public final InputValidator items = new InputValidator( 15 );

}
