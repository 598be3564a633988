package portfolio.edit.csv;

import csvimport.CsvImportFileModel;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public final CsvImportFileModel state;
    public final EditPortfolioViewModel callback;

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, CsvImportFileModel csvImportFileModel, EditPortfolioViewModel editPortfolioViewModel) {
        super(key);
        this.state = csvImportFileModel;
        this.callback = editPortfolioViewModel;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable throwable) {
        String s;
        String message = throwable.getMessage();
        if(message == null) {
            s = "";
        }
        else {
            s = message;
        }
        CsvImportFileModel csvImportFileModel = this.state;
        csvImportFileModel.setErrorMessage(s);
        csvImportFileModel.setLoading(false);
        this.callback.upsertItem(csvImportFileModel);
    }
}
