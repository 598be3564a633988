package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmetix.crypto.R;

/** Views of fragment_manage_portfolios.xml: one list of ManagePortfoliosFragment. */
public final class ManagePortfoliosBinding implements ViewBinding {
    public final View root;
    public final TextView tvTitle;
    public final RecyclerView recyclerView;
    public final View ivStub;
    public final TextView tvNoDataDescription;
    public final FrameLayout containerSelectPortfoliosLoader;

    private ManagePortfoliosBinding(View root) {
        this.root = root;
        tvTitle = root.findViewById(R.id.tv_manage_portfolios_title);
        recyclerView = root.findViewById(R.id.rv_portfolios);
        ivStub = root.findViewById(R.id.iv_manage_portfolios_stub);
        tvNoDataDescription = root.findViewById(R.id.tv_manage_portfolios_no_data);
        containerSelectPortfoliosLoader = root.findViewById(R.id.container_select_portfolios_loader);
    }

    public static ManagePortfoliosBinding inflate(LayoutInflater inflater) {
        return new ManagePortfoliosBinding(inflater.inflate(R.layout.fragment_manage_portfolios, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}
