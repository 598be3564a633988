package com.fenmetix.crypto.portfolio.edit.exchange.csv;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.models_kt.ConnectionPortfolio;
import com.fenmetix.crypto.models_kt.ImportFileModel;
import com.fenmetix.crypto.portfolio.edit.base.BaseEditPortfolioViewModel;
import com.walletconnect.d06;
import com.walletconnect.dm4;
import com.walletconnect.ku3;
import com.walletconnect.lu3;
import com.walletconnect.my5;
import com.walletconnect.ri8;
import com.walletconnect.s3b;

import java.util.ArrayList;
import java.util.List;

public final class EditCsvPortfolioViewModel extends BaseEditPortfolioViewModel {

    public final ri8<Boolean> isConnectionPortfolioFound = new ri8<>(false);

    public final ri8<ConnectionPortfolio> connectionPortfolio = new ri8<>();

    public final ri8<List<ImportFileModel>> importFilesResult = new ri8<>();

    public final ri8<ImportFileModel> importFileResult = new ri8<>();

    /**
     * Starts as an empty list rather than null, so addImportFile has a list to append to.
     */
    public final ri8<List<ImportFileModel>> importFiles = new ri8<>(new ArrayList<>());

    /**
     * Starts at -1, which is outside every list index.
     */
    public int selectedFileIndex = -1;

    public ImportFileModel importFile;

    public EditCsvPortfolioViewModel(
        @NonNull d06 portfolioRepository,
        @NonNull my5 dispatcher
    ) {
        super(portfolioRepository, dispatcher);
    }

    @Override
    public final void loadData() {
        c_3.m(true);
        s3b.h.I(getPortfolio().getConnectionId(), new ku3(this));
        c_3.m(true);
        s3b apiClient = s3b.h;
        apiClient.L(dm4.l(new StringBuilder(), s3b.d, "v4/portfolios/attach?portfolioId=", getPortfolio().getIdentifier()),
                s3b.b.GET, apiClient.j(), null, new lu3(this));
    }

    /**
     * The list is changed in place and the same instance is posted again so observers are
     * notified. If the list is null, the file is dropped and null is posted.
     */
    public final void addImportFile(@NonNull ImportFileModel importFileModel) {
        List<ImportFileModel> models = importFiles.d();
        if (models != null) {
            models.add(importFileModel);
        }
        importFiles.m(importFiles.d());
    }

    /**
     * A null position leaves the list as it is but still posts it again. A position outside 0 to
     * size minus one makes List.set throw IndexOutOfBoundsException.
     */
    public final void replaceImportFile(@NonNull ImportFileModel importFileModel, Integer position) {
        if (position != null) {
            List<ImportFileModel> models = importFiles.d();
            if (models != null) {
                models.set(position, importFileModel);
            }
        }
        importFiles.m(importFiles.d());
    }
}
