/*
 * Shows a popup list of the current customer's proof records, each labelled with its category
 * title, and hands the tapped record's category id to a caller-supplied listener. The constructor
 * inflates the layout and builds an inline RecyclerView adapter over the shared mProof list, then
 * calls loadData last. loadData fetches the customer's BlankProof records, then fetches the
 * ProofCategory records they point to, attaches each category to its proof, and swaps the result
 * into mProof on the main thread. Each subscription is added to compositeDisposable so that
 * dispose can cancel it.
 */
package org.dalrorix.blocknew.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.dalrorix.blocknew.BlockNewApi;
import org.dalrorix.blocknew.R;
import org.dalrorix.blocknew.dao.Conditions;
import org.dalrorix.blocknew.dao.Filters;
import org.dalrorix.blocknew.models.BlankProof;
import org.dalrorix.blocknew.models.ProofCategory;
import org.dalrorix.blocknew.utils.rx.RxSubscriber;

public class ProofTypeDialog extends Dialog {
    /**
     * Assigned once in the constructor before loadData runs, because the load subscriber calls
     * notifyDataSetChanged on it.
     */
    private final RecyclerView.Adapter<ItemViewHolder> adapter;

    public interface ClickListener {
        void click(ProofTypeDialog dialog, String id);
    }

    RecyclerView recyclerView;

    ClickListener clickListener;

    CompositeDisposable compositeDisposable;
    /**
     * Backing list read by the adapter and refilled by the load subscriber; its contents are
     * replaced in place so the adapter keeps reading the same list object.
     */
    ArrayList<BlankProof> mProof = new ArrayList<>();

    public ProofTypeDialog(@NonNull Context context, ClickListener clickListener) {
        super(context, R.style.InvitationDialog);
        this.clickListener = clickListener;
        compositeDisposable = new CompositeDisposable();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_proof_type, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        recyclerView = view.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<ItemViewHolder>() {
            @NonNull
            @Override
            public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_proof_type, parent, false);
                return new ItemViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
                BlankProof proof = mProof.get(position);
                // A proof whose category was not matched in loadData keeps a null proofCategory
                // and shows an empty label instead of failing.
                holder.vUnit.setText(proof.proofCategory != null ? proof.proofCategory.title : "");
                // The listener receives the proof's category id, not the proof; the dialog is not
                // dismissed here, so the listener decides whether to close it.
                holder.itemView.setOnClickListener(v -> clickListener.click(ProofTypeDialog.this, proof.proof_category_id));
            }

            @Override
            public int getItemCount() {
                return mProof.size();
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter is assigned, so results that arrive can refresh it.
        loadData();
    }

    private void loadData() {
        // First query: every BlankProof whose customer_id is the signed-in user's id, with a limit
        // large enough to return the whole set in one page.
        BlockNewApi.getInstance().query_new(BlankProof.class,
                Conditions.build("customer_id", BlockNewApi.getMeId()),
                Filters.build("limit", 9999999))
                .flatMap(blankProofs -> {
                    // Category ids are collected in proof order and duplicates are kept, so the
                    // second query's id condition may repeat values.
                    List<String> ids = new ArrayList<>();
                    for (BlankProof proof : blankProofs) {
                        ids.add(proof.proof_category_id);
                    }
                    return BlockNewApi.getInstance().query_custom(ProofCategory.class, Conditions.build("id", ids))
                            .map(proofCategories -> {
                                // Each proof is compared with each category, so 3 proofs and 2
                                // categories give 6 comparisons; when a proof's category id
                                // matches, that category is attached to the proof. If two
                                // categories carried the same id, the later one in the list would
                                // win.
                                for (BlankProof proof : blankProofs) {
                                    for (ProofCategory category : proofCategories) {
                                        if (proof.proof_category_id.equals(category.id)) proof.proofCategory = category;
                                    }
                                }
                                // The same proof list is passed on, now carrying the attached
                                // categories.
                                return blankProofs;
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxSubscriber<ArrayList<BlankProof>>() {
                    @Override
                    public void _onNext(ArrayList<BlankProof> blankProofs) {
                        // Clearing before adding replaces the previous contents rather than
                        // appending a second copy.
                        mProof.clear();
                        mProof.addAll(blankProofs);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void _onSubscribe(Disposable disposable) {
                        super._onSubscribe(disposable);
                        // Tracking the subscription lets dispose cancel a query that has not yet
                        // finished.
                        compositeDisposable.add(disposable);
                    }
                });
    }

    /**
     * Cancels every tracked subscription and then drops the container, so a second call finds null
     * and does nothing.
     */
    protected void dispose() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable.clear();
            compositeDisposable = null;
        }
    }

    /**
     * Caches the row's label view so that binding does not repeat the lookup.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView vUnit;

        public ItemViewHolder(View inflate) {
            super(inflate);
            vUnit = (TextView) itemView.findViewById(R.id.tv_unit);
        }

    }
}
