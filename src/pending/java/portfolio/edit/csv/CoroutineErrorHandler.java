package portfolio.edit.csv;

import app.coroutines.AbstractElement;
import app.coroutines.CoroutineContextHolder;

import csvimport.CsvImportFileModel;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class CoroutineErrorHandler extends AbstractElement implements CoroutineExceptionHandler {

    public final CsvImportFileModel state;
    public final EditPortfolioViewModel callback;

    public CoroutineErrorHandler(CoroutineExceptionHandler.Key key, CsvImportFileModel csvImportFileModel, EditPortfolioViewModel editPortfolioViewModel) {
        super(key);
        this.state = csvImportFileModel;
        this.callback = editPortfolioViewModel;
    }

    @Override
    public final void handleException(CoroutineContextHolder context, Throwable throwable) {
        String s;
        String message = throwable.getMessage();
        if(message == null) {
            s = "";
        }
        else {
            s = message;
        }
        CsvImportFileModel csvImportFileModel = this.state;
        csvImportFileModel.errorMessage = s;
        csvImportFileModel.loading = false;
        EditPortfolioViewModel.upsertItem(this.callback, csvImportFileModel);
    }
}
