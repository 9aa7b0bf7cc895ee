/*
 * Shows a list of ReportModel entries in a RecyclerView, one row_report row per entry. The adapter
 * keeps the caller's list and reports its size as the row count. onCreateViewHolder inflates a row
 * and wraps it in ReportView, which looks up its child views once. onBindViewHolder then fills
 * those cached views from the entry at the bound position.
 */
package com.example.yesboss_dhaba.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.yesboss_dhaba.Model.ReportModel;
import com.example.yesboss_dhaba.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportView> {
    private Context mContext;
    /**
     * The caller's list is stored as passed in, not copied, so later changes to it reach the
     * adapter only after the usual RecyclerView notify calls.
     */
    private ArrayList<ReportModel>reportModels;

    public ReportAdapter(Context mContext, ArrayList<ReportModel> reportModels) {
        this.mContext = mContext;
        this.reportModels = reportModels;
    }

    @NonNull
    @Override
    public ReportView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view =LayoutInflater.from(mContext).inflate(R.layout.row_report,parent,false);
        return new ReportView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReportView holder, int position) {
        // Both date views get the same getDate value.
        holder.tvDate.setText(reportModels.get(position).getDate());

        holder.tvDate2.setText(reportModels.get(position).getDate());

        //Name
        holder.tvName.setText(reportModels.get(position).getDriver_name());
        // The licence view below shows getDriver_type and the registration view shows
        // getDriver_id, whatever their names suggest.
        holder.tvPhone.setText(reportModels.get(position).getD_phone_no());

        //Time
        holder.tvTime.setText(reportModels.get(position).getTime());

        //Licence
        holder.tvLicence.setText(reportModels.get(position).getDriver_type());

        //Reg
        holder.tvReg.setText(reportModels.get(position).getDriver_id());

        // The image does not depend on the row's data: every row loads the same drawable through
        // Glide.
        Glide.with(mContext).load(R.drawable.ic_dhaba_qr_logo).into(holder.ivUser);
    }

    @Override
    public int getItemCount() {
        return reportModels.size();
    }

    /**
     * Caches the row's views so that binding does not search the view tree each time a row is
     * reused.
     */
    public class ReportView extends RecyclerView.ViewHolder{
        private CircleImageView ivUser;
        private TextView tvName,tvPhone,tvDate,tvDate2,tvTime,tvLicence,tvReg;
        public ReportView(@NonNull View itemView) {
            super(itemView);
            ivUser=itemView.findViewById(R.id.ivUser);
            tvName=itemView.findViewById(R.id.tvName);
            tvPhone=itemView.findViewById(R.id.tvPhone);
            tvDate=itemView.findViewById(R.id.tvDate);
            tvDate2=itemView.findViewById(R.id.tvDate2);
            tvTime=itemView.findViewById(R.id.tvTime);
            tvLicence=itemView.findViewById(R.id.tvLicence);
            tvReg=itemView.findViewById(R.id.tvReg);
        }
    }
}
