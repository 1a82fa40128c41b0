/*
 * Builds a dialog that shows a campaign card with a title, author, introduction and image. The
 * nested Builder collects optional strings and a dismiss listener through chained setters. create
 * then inflates dialog_campaign and sizes the card and close button with Utils.getCalculatePx720.
 * It picks one of two text arrangements by isSpecial. The close button dismisses the dialog, which
 * also fires any dismiss listener that was set.
 */
package ralbezo.newpiki.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ralbezo.newpiki.R;
import ralbezo.newpiki.utils.Utils;

public class CampaignDialog extends Dialog {
	/**
	 * theme is a style resource; create passes R.style.CustomDialog.
	 */
	public CampaignDialog(Context context, int theme) {
		super(context, theme);
	}

	public CampaignDialog(Context context) {super(context);}

	/**
	 * Holds settings only. Each create call builds a new dialog from the values set at that
	 * moment.
	 */
	public static class Builder {
		private Context context;

		private String author;
		private String introduction;
		private String campaign;
		private String imageUrl;
		private DialogInterface.OnDismissListener dismissListener;
		/**
		 * True gives left-aligned text with the campaign on top, the author below it and the
		 * introduction pinned to the bottom. False gives a centered stack of author, introduction,
		 * then campaign.
		 */
		private boolean isSpecial;

		public Builder (Context context) {
			this.context = context;
		}

		public Builder isSpecial(boolean isSpecial) {
			this.isSpecial = isSpecial;
			return this;
		}

		public Builder setAuthor(String name) {
			this.author = name;
			return this;
		}

		public Builder setIntroduction(String introduction) {
			this.introduction = introduction;
			return this;
		}

		public Builder setCampaign(String name) {
			this.campaign = name;
			return this;
		}
		public Builder setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
			return this;
		}

		public Builder setDismissListener(DialogInterface.OnDismissListener l) {
			this.dismissListener = l;
			return this;
		}

		/**
		 * The resource must be plain text: getText returns a styled CharSequence for marked-up
		 * strings, and the String cast then throws.
		 */
		public Builder setIntroduction(int resId) {
			this.introduction = (String) context.getText(resId);
			return this;
		}

		public Builder setAuthor(int resId) {
			this.author = (String) context.getText(resId);
			return this;
		}

		public Builder setCampaign(int resId) {
			this.campaign = (String) context.getText(resId);
			return this;
		}

		/**
		 * Same cast as above; the value is later parsed as a URI, so the resource must hold an
		 * image address.
		 */
		public Builder setImageUrl(int resId) {
			this.imageUrl = (String) context.getText(resId);
			return this;
		}

		public CampaignDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final CampaignDialog dialog = new CampaignDialog(context, R.style.CustomDialog);
			// Inflated with no parent, so only the params passed to addContentView and
			// setContentView size the root.
			View layout = inflater.inflate(R.layout.dialog_campaign, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			// Every params cast below to RelativeLayout.LayoutParams assumes the layout gives each
			// of these ids a RelativeLayout parent.
			RelativeLayout container  = (RelativeLayout) layout.findViewById(R.id.container);
			TextView txtAuthor = (TextView)layout.findViewById(R.id.txt_author);
			TextView txtIntro = (TextView)layout.findViewById(R.id.txt_intro);
			TextView txtCampaign = (TextView)layout.findViewById(R.id.txt_campaign);
			SimpleDraweeView imgCampaign = (SimpleDraweeView)layout.findViewById(R.id.img_campaign);
			ImageView btnClose = (ImageView)layout.findViewById(R.id.btn_close);

			RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
			// The card is a square of 560 design units scaled by getCalculatePx720. The margins on
			// the next lines are raw pixels and are not scaled.
			containerLayoutParams.width = Utils.getCalculatePx720(560);
			containerLayoutParams.height = Utils.getCalculatePx720(560);

			// The side margins 35 + 35 and the vertical margins 15 + 53 match the +70 and +68
			// added to the content size at the end of create.
			containerLayoutParams.setMargins(35, 15, 35, 53);
			container.setLayoutParams(containerLayoutParams);

			RelativeLayout.LayoutParams btnCloseLayouParams = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
			btnCloseLayouParams.width = Utils.getCalculatePx720(48);
			btnCloseLayouParams.height = Utils.getCalculatePx720(48);
			btnCloseLayouParams.topMargin = Utils.getCalculatePx720(10);
			btnCloseLayouParams.rightMargin = Utils.getCalculatePx720(10);
			btnClose.setLayoutParams(btnCloseLayouParams);

			// Both branches size the introduction at 18 and the campaign at 50, and both use the
			// same colors for them. Only the author's size (24 here, 18 below), its color and the
			// placement of the three texts differ.
			if (isSpecial) {
				txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(24));
				txtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(18));
				txtCampaign.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(50));

				txtAuthor.setTextColor(Color.rgb(152, 152, 152));
				txtIntro.setTextColor(Color.argb(77, 61, 61, 61));
				txtCampaign.setTextColor(Color.rgb(77, 77, 77));

				RelativeLayout.LayoutParams txtAuthorLayouParams = (RelativeLayout.LayoutParams) txtAuthor.getLayoutParams();
				txtAuthorLayouParams.topMargin = Utils.getCalculatePx720(28);
				txtAuthorLayouParams.leftMargin = Utils.getCalculatePx720(76);
				// addRule adds to any rules these params already carry from the layout file and
				// does not clear them.
				txtAuthorLayouParams.addRule(RelativeLayout.BELOW, txtCampaign.getId());
				txtAuthor.setLayoutParams(txtAuthorLayouParams);
				txtAuthor.setGravity(Gravity.LEFT);

				RelativeLayout.LayoutParams txtIntroLayouParams = (RelativeLayout.LayoutParams) txtIntro.getLayoutParams();
				txtIntroLayouParams.bottomMargin = Utils.getCalculatePx720(30);
				txtIntroLayouParams.leftMargin = Utils.getCalculatePx720(30);
				// Pins the introduction to the card's bottom edge, 30 scaled units up from it.
				txtIntroLayouParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txtIntro.setLayoutParams(txtIntroLayouParams);
				txtIntro.setGravity(Gravity.LEFT);

				RelativeLayout.LayoutParams txtCampaignLayouParams = (RelativeLayout.LayoutParams) txtCampaign.getLayoutParams();
				txtCampaignLayouParams.topMargin = Utils.getCalculatePx720(83);
				txtCampaignLayouParams.leftMargin = Utils.getCalculatePx720(74);
				txtCampaign.setLayoutParams(txtCampaignLayouParams);
				txtCampaign.setGravity(Gravity.LEFT);
			} else {
				txtAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(18));
				txtIntro.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(18));
				txtCampaign.setTextSize(TypedValue.COMPLEX_UNIT_PX, Utils.getCalculatePx720(50));

				// Alpha is (int)(0.8 * 255) = 204.
				txtAuthor.setTextColor(Color.argb((int)(0.8*255), 29, 168, 222));
				txtIntro.setTextColor(Color.argb(77, 61, 61, 61));
				txtCampaign.setTextColor(Color.rgb(77, 77, 77));

				RelativeLayout.LayoutParams txtAuthorLayouParams = (RelativeLayout.LayoutParams) txtAuthor.getLayoutParams();
				txtAuthorLayouParams.topMargin = Utils.getCalculatePx720(20);
				txtAuthorLayouParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtAuthor.setLayoutParams(txtAuthorLayouParams);
				txtAuthor.setGravity(Gravity.CENTER);

				RelativeLayout.LayoutParams txtIntroLayouParams = (RelativeLayout.LayoutParams) txtIntro.getLayoutParams();
				txtIntroLayouParams.topMargin = Utils.getCalculatePx720(16);
				txtIntroLayouParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtIntroLayouParams.addRule(RelativeLayout.BELOW, txtAuthor.getId());
				txtIntro.setLayoutParams(txtIntroLayouParams);
				txtIntro.setGravity(Gravity.CENTER);

				RelativeLayout.LayoutParams txtCampaignLayouParams = (RelativeLayout.LayoutParams) txtCampaign.getLayoutParams();
				txtCampaignLayouParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				txtCampaignLayouParams.addRule(RelativeLayout.BELOW, txtIntro.getId());
				// Places the campaign title 132 scaled units below the introduction.
				txtCampaignLayouParams.topMargin = Utils.getCalculatePx720(132);
				txtCampaign.setLayoutParams(txtCampaignLayouParams);
				txtCampaign.setGravity(Gravity.CENTER);
			}

			// A null value skips setText and leaves the layout's default text in place.
			if (author != null) {
				txtAuthor.setText(author);
			}
			if (introduction != null) {
				txtIntro.setText(introduction);
			}

			if (campaign != null) {
				txtCampaign.setText(campaign);
			}

			// TextUtils.isEmpty treats null and empty alike, so either one shows the bundled
			// placeholder instead of loading a URI.
			if (!TextUtils.isEmpty(imageUrl)) {
				imgCampaign.setImageURI(Uri.parse(imageUrl));
			} else {
				imgCampaign.getHierarchy().setPlaceholderImage(R.drawable.campaign_1);
			}

			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}

			// Captures the final dialog so the button dismisses this exact instance.
			btnClose.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Replaces the earlier content with the same layout, sized to the card plus its
			// margins. If getCalculatePx720(560) returns 560, the size is 630 by 628.
			dialog.setContentView(layout, new ViewGroup.LayoutParams(Utils.getCalculatePx720(560)+70, Utils.getCalculatePx720(560)+68));
			// Lets the back key close the dialog, which also fires the dismiss listener.
			dialog.setCancelable(true);
			return dialog;
		}
	}
}
