/*
 * Turns a Receipt into a printable image by inflating the recibo layout off-screen, copying each
 * Receipt value into its view, and drawing the result. generateBitmapByViewID fills the views and
 * gives the item lists to the inner AdapterList. It then calls createBitmapByLayout, which has to
 * run last: it measures, lays out and draws whatever the views hold at that moment. Nothing is
 * kept between calls, and each call inflates a fresh view tree.
 */
package com.alvonia.easylayer.printer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvonia.easylayer.R;
import com.alvonia.easylayer.printer.auxiliary.Receipt;

import java.util.List;

public class Xml {


    /**
     * The receipt must not be null. Null String fields show as empty text. The layout must contain
     * every id looked up here, otherwise findViewById returns null and the next setter throws
     * NullPointerException.
     */
    public Bitmap generateBitmapByViewID(Context context, Receipt receipt) {
        // With a null parent the tree is attached to nothing and never shown; it exists only to be
        // drawn into a Bitmap.
        View rootView = LayoutInflater.from(context).inflate(R.layout.recibo, null);
        // The root element of recibo must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
        ImageView imageView = rootView.findViewById(R.id.ivLogoRecibo);
        imageView.setImageBitmap(receipt.getLogoReceiptHead());

        TextView tvNameFantasia = rootView.findViewById(R.id.tvNameFantasia);
        tvNameFantasia.setText(receipt.getNameFantasy());

        TextView tvRazaoSocial = rootView.findViewById(R.id.tvRazaoSocial);
        tvRazaoSocial.setText(receipt.getReasonSocial());

        TextView tvEndereco = rootView.findViewById(R.id.tvEndereco);
        tvEndereco.setText(receipt.getAdressRef());

        TextView tvCnpj = rootView.findViewById(R.id.tvCnpj);
        tvCnpj.setText(receipt.getCpfCnpjLocal());

        TextView tvIENumber = rootView.findViewById(R.id.tvIENumber);
        tvIENumber.setText(receipt.getIENumber());

        TextView tvImNumber = rootView.findViewById(R.id.tvImNumber);
        tvImNumber.setText(receipt.getIMNumer());

        TextView tvExtrato = rootView.findViewById(R.id.tvNumberExtrato);
        tvExtrato.setText(receipt.getNumberExtract());

        TextView tvCupomFiscal = rootView.findViewById(R.id.tvCupoFiscalHead);
        tvCupomFiscal.setText(receipt.getHeadCoupon());

        TextView tvNumberCnpj = rootView.findViewById(R.id.tvNumberCnpjConsumidor);
        tvNumberCnpj.setText(receipt.getCpfCnpjUser());

        TextView tvNameUser = rootView.findViewById(R.id.tvNameUser);
        tvNameUser.setText(receipt.getNameUser());

        RecyclerView listItensView = rootView.findViewById(R.id.listItensView);
        listItensView.setLayoutManager(new LinearLayoutManager(context));
        // listItens sets the row count, and each row reads listValueItens at the same index.
        listItensView.setAdapter(new AdapterList(receipt.getListItens(), receipt.getListValueItens()));
        listItensView.setHasFixedSize(true);

        TextView tvValueTotal = rootView.findViewById(R.id.tvValueTotal);
        tvValueTotal.setText(receipt.getValueTotal());

        TextView tvValuePayment = rootView.findViewById(R.id.tvValorPago);
        tvValuePayment.setText(receipt.getValuePay());

        TextView tvPaymentType = rootView.findViewById(R.id.tvFormadePagamento);
        tvPaymentType.setText(receipt.getPaymentType());

        TextView tvValueTroco = rootView.findViewById(R.id.tvValueTroco);
        tvValueTroco.setText(receipt.getValueReturn());

        TextView tvObservation = rootView.findViewById(R.id.textObservacoesContri);
        tvObservation.setText(receipt.getObservText());

        TextView tvNumberSAT = rootView.findViewById(R.id.tvSatNumber);
        tvNumberSAT.setText(receipt.getNumberSat());

        TextView tvDateHour = rootView.findViewById(R.id.tvDataImpression);
        tvDateHour.setText(receipt.getDateHour());

        TextView tvCodeNumber1 = rootView.findViewById(R.id.codeNumber1);
        tvCodeNumber1.setText(receipt.getCodeNumber1());

        TextView tvCodeNumber2 = rootView.findViewById(R.id.codeNumber2);
        tvCodeNumber2.setText(receipt.getCodeNumber2());

        imageView = rootView.findViewById(R.id.imageCodeBar1);
        imageView.setImageBitmap(receipt.getImageCodebar1());

        imageView = rootView.findViewById(R.id.imageCodeBar2);
        imageView.setImageBitmap(receipt.getImageCodebar2());

        imageView = rootView.findViewById(R.id.imageQRcode);
        imageView.setImageBitmap(receipt.getImageQrCode());
        // Rendering comes after every view is filled. Content set after this point would not
        // appear in the returned bitmap.
        return createBitmapByLayout(constraintLayout);
    }

    /**
     * Draws the tree at a fixed 328 dp width and lets the height grow to fit the content, so
     * longer receipts give taller bitmaps.
     */
    private Bitmap createBitmapByLayout(ConstraintLayout constraintLayout) {
        // EXACTLY pins the width. UNSPECIFIED with size 0 puts no limit on height, so
        // getMeasuredHeight then reports the full content height.
        constraintLayout.measure(
                View.MeasureSpec.makeMeasureSpec(convertDpToPixels(328), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Layout must come after measure and before draw, or the children have no positions when
        // drawn.
        constraintLayout.layout(0, 0, constraintLayout.getMeasuredWidth(), constraintLayout.getMeasuredHeight());

        // ARGB_8888 uses four bytes per pixel. For example, 656 by 2000 px takes 656*2000*4 =
        // 5,248,000 bytes.
        Bitmap b = Bitmap.createBitmap(constraintLayout.getMeasuredWidth(), constraintLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);
        constraintLayout.draw(c);
        return b;
    }

    /**
     * Uses the system display metrics instead of a Context. At density 2.0, 328 dp becomes
     * Math.round(656.0) = 656 px.
     */
    private Integer convertDpToPixels(Integer dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics()));
    }

    /**
     * Keeps both lists by reference, so changing them after construction changes what gets drawn.
     */
    private class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {


        private List<String> items;

        private List<String> values;

        public AdapterList(List<String> items, List<String> values) {
            this.items = items;
            this.values = values;
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Field initializers run after super(itemView), so itemView is already set here. Every
             * row layout must contain both ids.
             */
            TextView textViewItem = itemView.findViewById(R.id.Item_texto_lista);
            TextView textViewValue = itemView.findViewById(R.id.text_Value_lista);

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            /**
             * Strips every '[' and ']', e.g. "[01 Soap]" shows as "01 Soap". A null item throws
             * NullPointerException.
             */
            public void bind(String item) {
                textViewItem.setText(item.replace("[", "").replace("]", ""));
            }

            public void bindValue(String value) {
                textViewValue.setText(value);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay, parent, false);

            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // values needs at least as many entries as items; if it is shorter, this throws
            // IndexOutOfBoundsException.
            holder.bind(items.get(position));
            holder.bindValue(values.get(position));
        }

        @Override
        public int getItemCount() {
            // The row count depends on items alone, so extra entries in values are never shown.
            return items.size();
        }
    }
}
