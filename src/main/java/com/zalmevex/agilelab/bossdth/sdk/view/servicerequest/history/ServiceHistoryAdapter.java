/*
 * Shows service-request history rows in a RecyclerView. Each row has a number, a date, a type
 * label and a coloured status, plus category, sub-category and description lines that stay hidden
 * until the number is tapped. onCreateViewHolder inflates the row layout, and SrViewHolder looks
 * up its text views once. onBindViewHolder then fills those views from the model at the position
 * and wires the expand toggle. The list passed to the constructor is stored as given and read on
 * each count and bind.
 */
package com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.history;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmevex.agilelab.bossdth.resources.DrawableIds;
import com.zalmevex.agilelab.bossdth.resources.LayoutRes;
import com.zalmevex.agilelab.bossdth.resources.StringResources;
import com.zalmevex.agilelab.bossdth.resources.ViewIds;
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.servicerequest.ServiceHistoryDataModel;

import java.util.List;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryAdapter.SrViewHolder> {

    private List<ServiceHistoryDataModel> srList = null;
    private Context context;

    public ServiceHistoryAdapter(Context context, List<ServiceHistoryDataModel> consumerListModelList) {

        this.context = context;
        this.srList = consumerListModelList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return srList != null ? srList.size() : 0;

    }

    @Override
    public void onBindViewHolder(SrViewHolder holder, int position) {
        // Unlike getItemCount, this assumes srList is non-null, which holds because a bind only
        // happens for positions below a nonzero count.
        ServiceHistoryDataModel item = srList.get(position);
        holder.srNumberText.setText(context.getResources().getString(StringResources.srNumber) + item.getSrNumber());
        holder.dateText.setText(item.getSrCreationDate());
        holder.typeText.setText(context.getResources().getString(StringResources.srType));
        holder.statusText.setText(item.getStatus());
        setStatusColor(item.getStatus(), holder.statusText);
        holder.categoryText.setText(context.getResources().getString(StringResources.srCatgory) + item.getCategory());
        holder.subCategoryText.setText(context.getResources().getString(StringResources.subCatogry) + item.getSubCategory());
        holder.descriptionText.setText(item.getDescription());
        // Every bind collapses the detail lines and resets the arrow, so a recycled holder never
        // carries another row's expanded state. Expansion is not stored per item, so a row
        // scrolled off and back returns collapsed.
        holder.categoryText.setVisibility(View.GONE);
        holder.subCategoryText.setVisibility(View.GONE);
        holder.descriptionText.setVisibility(View.GONE);
        holder.srNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(DrawableIds.mboss_ic_arrow_next_1), null);
        holder.srNumberText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current visibility of categoryText serves as the toggle state: GONE expands
                // the row and swaps the arrow for the expand icon, and anything else collapses it
                // and restores the arrow.
                if (holder.categoryText.getVisibility() == View.GONE) {
                    holder.categoryText.setVisibility(View.VISIBLE);
                    holder.subCategoryText.setVisibility(View.VISIBLE);
                    holder.categoryText.setVisibility(View.VISIBLE);
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    Drawable d = context.getResources().getDrawable(DrawableIds.ic_expand);
                    holder.srNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                } else {
                    holder.subCategoryText.setVisibility(View.GONE);
                    holder.categoryText.setVisibility(View.GONE);
                    holder.descriptionText.setVisibility(View.GONE);

                    holder.descriptionText.setVisibility(View.GONE);
                    Drawable d = context.getResources().getDrawable(DrawableIds.mboss_ic_arrow_next_1);
                    holder.srNumberText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                }
            }
        });
    }

    @Override
    public ServiceHistoryAdapter.SrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutRes.mboss_row_sr_history, parent, false);
        return new SrViewHolder(itemView);
    }

    public class SrViewHolder extends RecyclerView.ViewHolder {
        protected TextView srNumberText, dateText, typeText, statusText, categoryText, subCategoryText, descriptionText;


        /**
         * Views are looked up once per holder, so binding does not search the layout again.
         */
        SrViewHolder(View v) {
            super(v);
            srNumberText = (TextView) v.findViewById(ViewIds.txt_sr_no);
            categoryText = (TextView) v.findViewById(ViewIds.txt_category);
            subCategoryText = (TextView) v.findViewById(ViewIds.txt_sub_category);
            statusText = (TextView) v.findViewById(ViewIds.txt_status);
            dateText = (TextView) v.findViewById(ViewIds.txt_date);
            typeText = (TextView) v.findViewById(ViewIds.txt_type);
            descriptionText = (TextView) v.findViewById(ViewIds.txt_desc);

        }
    }


    /**
     * Matching ignores case, so "OPEN" is green and "In Progress" orange-red, while any other
     * status is black; status must be non-null because equalsIgnoreCase is called on it.
     */
    public void setStatusColor(String status, TextView textView) {

        if (status.equalsIgnoreCase("open")) {
            textView.setTextColor(Color.GREEN);
        } else if (status.equalsIgnoreCase("in progress")) {
            textView.setTextColor(Color.parseColor("#FF4500"));
        } else {
            textView.setTextColor(Color.parseColor("#000000"));
        }
    }


}
