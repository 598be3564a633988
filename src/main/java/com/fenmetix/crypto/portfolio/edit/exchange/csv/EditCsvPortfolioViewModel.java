/*
 * Edits a portfolio filled from imported files. loadData starts two requests together, one for the
 * connection description and one for the files already attached to the portfolio, and a shared
 * counter keeps the loading LiveData true until both have answered. The screen's working list
 * lives in importFiles, which addImportFile and replaceImportFile change in place and then re-set
 * so observers are notified; server results go to importFilesResult instead.
 */
package com.fenmetix.crypto.portfolio.edit.exchange.csv;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.ImportFileModel;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.fenmetix.crypto.portfolio_v2.repository.PortfoliosRepository;
import com.fenmetix.crypto.util.AppDispatchers;
import androidx.lifecycle.MutableLiveData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import net.api.ApiClient;
import net.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class EditCsvPortfolioViewModel extends BaseEditPortfolioViewModel {

    public final MutableLiveData<Boolean> isConnectionPortfolioFound = new MutableLiveData<>(false);

    public final MutableLiveData<ConnectionPortfolio> connectionPortfolio = new MutableLiveData<>();

    public final MutableLiveData<List<ImportFileModel>> importFilesResult = new MutableLiveData<>();

    public final MutableLiveData<ImportFileModel> importFileResult = new MutableLiveData<>();

    public final MutableLiveData<List<ImportFileModel>> importFiles = new MutableLiveData<>(new ArrayList<>());

    /**
     * Starts at -1, which is not a valid list position.
     */
    public int selectedFileIndex = -1;

    public ImportFileModel importFile;

    /**
     * Requests started by loadData that have not answered yet.
     */
    private final AtomicInteger pendingRequests = new AtomicInteger(0);

    private void finishRequest() {
        // Each callback calls this once; with two requests in flight the first answer leaves 1 and
        // loading stays true, the second leaves 0 and clears it. The <= 0 test also clears loading
        // if the count ever drops below zero.
        if (pendingRequests.decrementAndGet() <= 0) {
            getLoadingLiveData().postValue(false);
        }
    }

    public EditCsvPortfolioViewModel(
        @NonNull PortfoliosRepository portfolioRepository,
        @NonNull AppDispatchers dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }

    @Override
    public final void loadData() {
        // Counting up before each request keeps the count ahead of its answer; if the first
        // request answers before the second starts, loading turns false briefly and the second
        // setValue turns it back on.
        pendingRequests.incrementAndGet();
        getLoadingLiveData().setValue(true);
        // The portfolio keeps its connection's id as connectionType; v7/portfolios/support/{id} answers that connection.
        ApiClient.getInstance().get(ApiClient.BASE_URL + "v7/portfolios/support/" + getPortfolio().getConnectionType(),
            new ResponseCallback() {
                @Override
                public void onError(String message) {
                    getErrorLiveData().postValue(message);
                    finishRequest();
                }

                @Override
                public void onResponse(@NonNull String response) {
                    // Counting down before parsing means a parse that throws cannot leave the
                    // count stuck above zero.
                    finishRequest();
                    ConnectionPortfolio found = new Gson().fromJson(response, ConnectionPortfolio.class);
                    if (found == null) return;
                    connectionPortfolio.postValue(found);
                    isConnectionPortfolioFound.postValue(true);
                }
            });
        pendingRequests.incrementAndGet();
        getLoadingLiveData().setValue(true);
        // The files imported into the portfolio so far.
        ApiClient.getInstance().getWithAuthHeaders(ApiClient.BASE_URL + "v4/portfolios/attach?portfolioId="
                + getPortfolio().getIdentifier(), new ResponseCallback() {
            @Override
            public void onError(String message) {
                getErrorLiveData().postValue(message);
                finishRequest();
            }

            @Override
            public void onResponse(@NonNull String response) {
                finishRequest();
                List<ImportFileModel> files = new Gson().fromJson(response,
                    new TypeToken<List<ImportFileModel>>() { }.getType());
                // A null parse from an empty body becomes an empty list, so observers always
                // receive a list.
                importFilesResult.postValue(files != null ? files : new ArrayList<>());
            }
        });
    }

    public final void addImportFile(@NonNull ImportFileModel importFileModel) {
        // Mutates the list held by importFiles and re-sets the same instance; LiveData still
        // dispatches it to observers. If the value is null, nothing is added but observers are
        // still notified with null.
        List<ImportFileModel> models = importFiles.getValue();
        if (models != null) {
            models.add(importFileModel);
        }
        importFiles.setValue(importFiles.getValue());
    }

    public final void replaceImportFile(@NonNull ImportFileModel importFileModel, Integer position) {
        // A null position only re-notifies observers; a position outside the list makes List.set
        // throw.
        if (position != null) {
            List<ImportFileModel> models = importFiles.getValue();
            if (models != null) {
                models.set(position, importFileModel);
            }
        }
        importFiles.setValue(importFiles.getValue());
    }
}
