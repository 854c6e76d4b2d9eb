/*
 * Holds pairs of resource ids for the sticker and mask pickers: one id for the list cell and a
 * second id for the checked or full-size item. Companion builds the lists. The mask and type lists
 * are new on each call. The four numbered sticker lists are filled on their first call into static
 * lists, and after that the same list instances are returned to every caller. The static methods
 * at the bottom delegate to the single Companion instance, so both ways of calling reach the same
 * cached lists.
 */
package com.obrenia.camera.photo.entity;

import com.obrenia.camera.photo.App;
import com.obrenia.camera.photo.R;

import java.util.ArrayList;

public final class StickerModel {

	/**
	 * Id drawn in a grid cell; in the numbered lists it is 0 when no mipmap had the built name.
	 */
	private final int icon;

	/**
	 * Second id of the pair: a mipmap in the mask and type lists but a raw resource in the
	 * numbered lists, so the caller must know which list it holds to load it correctly.
	 */
	private final int checkIcon;

	public StickerModel(int icon, int checkIcon) {
		this.icon = icon;
		this.checkIcon = checkIcon;
	}

	public final int getCheckIcon() {
		return this.checkIcon;
	}

	public final int getIcon() {
		return this.icon;
	}

	public static final class Companion {

		/**
		 * Private so that the static Companion field below stays the only instance.
		 */
		private Companion() {
		}

		/**
		 * Builds a new list of six fixed pairs on each call, so a caller may change it without
		 * affecting other callers.
		 */
		public final ArrayList<StickerModel> getMaskShapeModel() {
			ArrayList<StickerModel> arrayList = new ArrayList<>();
			arrayList.add(new StickerModel(R.mipmap.ic_mask01, R.mipmap.ic_mask_big01));
			arrayList.add(new StickerModel(R.mipmap.ic_mask02, R.mipmap.ic_mask_big02));
			arrayList.add(new StickerModel(R.mipmap.ic_mask03, R.mipmap.ic_mask_big03));
			arrayList.add(new StickerModel(R.mipmap.ic_mask04, R.mipmap.ic_mask_big04));
			arrayList.add(new StickerModel(R.mipmap.ic_mask05, R.mipmap.ic_mask_big05));
			arrayList.add(new StickerModel(R.mipmap.ic_mask06, R.mipmap.ic_mask_big06));
			return arrayList;
		}

		// Fills the list once, pairing each thumbnail (mipmap) with its full sticker (raw).
		public final ArrayList<StickerModel> getStickerModel1() {
			// Emptiness is the only "already loaded" test; if a caller clears the returned shared
			// list, the next call fills it again.
			if (StickerModel.stickerModel1.isEmpty()) {
				for (int i = 1; i <= 39; i++) {
					// "%02d" zero-pads the counter, so i = 7 gives a name ending "07" and i = 39
					// one ending "39"; getIdentifier returns 0 for a name with no resource, and
					// that 0 is stored unchecked.
					int identifier = App.getContext().getResources().getIdentifier(String.format("tzhmxiao%02d", i), "mipmap", App.getContext().getPackageName());
					int identifier2 = App.getContext().getResources().getIdentifier(String.format("tzhmda%02d", i), "raw", App.getContext().getPackageName());
					StickerModel.stickerModel1.add(new StickerModel(identifier, identifier2));
				}
			}
			return StickerModel.stickerModel1;
		}

		/**
		 * Same lazy fill as getStickerModel1, with 37 pairs.
		 */
		public final ArrayList<StickerModel> getStickerModel2() {
			if (StickerModel.stickerModel2.isEmpty()) {
				for (int i = 1; i <= 37; i++) {
					int identifier = App.getContext().getResources().getIdentifier(String.format("tzwxxiao%02d", i), "mipmap", App.getContext().getPackageName());
					int identifier2 = App.getContext().getResources().getIdentifier(String.format("tzwxda%02d", i), "raw", App.getContext().getPackageName());
					StickerModel.stickerModel2.add(new StickerModel(identifier, identifier2));
				}
			}
			return StickerModel.stickerModel2;
		}

		/**
		 * Same lazy fill, with 23 pairs.
		 */
		public final ArrayList<StickerModel> getStickerModel3() {
			if (StickerModel.stickerModel3.isEmpty()) {
				for (int i = 1; i <= 23; i++) {
					int identifier = App.getContext().getResources().getIdentifier(String.format("tzssxiao%02d", i), "mipmap", App.getContext().getPackageName());
					int identifier2 = App.getContext().getResources().getIdentifier(String.format("tzssda%02d", i), "raw", App.getContext().getPackageName());
					StickerModel.stickerModel3.add(new StickerModel(identifier, identifier2));
				}
			}
			return StickerModel.stickerModel3;
		}

		/**
		 * Same lazy fill, with 28 pairs.
		 */
		public final ArrayList<StickerModel> getStickerModel4() {
			if (StickerModel.stickerModel4.isEmpty()) {
				for (int i = 1; i <= 28; i++) {
					int identifier = App.getContext().getResources().getIdentifier(String.format("tzzxxiao%02d", i), "mipmap", App.getContext().getPackageName());
					int identifier2 = App.getContext().getResources().getIdentifier(String.format("tzzxda%02d", i), "raw", App.getContext().getPackageName());
					StickerModel.stickerModel4.add(new StickerModel(identifier, identifier2));
				}
			}
			return StickerModel.stickerModel4;
		}

		/**
		 * Four fixed pairs, both ids mipmaps, in a new list on each call.
		 */
		public final ArrayList<StickerModel> getStickerTypeModel() {
			ArrayList<StickerModel> arrayList = new ArrayList<>();
			arrayList.add(new StickerModel(R.mipmap.ic_sticker_type1, R.mipmap.ic_sticker_type1_1));
			arrayList.add(new StickerModel(R.mipmap.ic_sticker_type2, R.mipmap.ic_sticker_type2_1));
			arrayList.add(new StickerModel(R.mipmap.ic_sticker_type3, R.mipmap.ic_sticker_type3_1));
			arrayList.add(new StickerModel(R.mipmap.ic_sticker_type4, R.mipmap.ic_sticker_type4_1));
			return arrayList;
		}
	}

	/**
	 * Shared by all callers for the life of the process; the getters return this list itself, not
	 * a copy.
	 */
	private static final ArrayList<StickerModel> stickerModel1 = new ArrayList<>();

	private static final ArrayList<StickerModel> stickerModel2 = new ArrayList<>();

	private static final ArrayList<StickerModel> stickerModel3 = new ArrayList<>();

	private static final ArrayList<StickerModel> stickerModel4 = new ArrayList<>();

	public static final Companion Companion = new Companion();

	public static final ArrayList<StickerModel> getMaskShapeModel() {
		return Companion.getMaskShapeModel();
	}

	public static final ArrayList<StickerModel> getStickerModel1() {
		return Companion.getStickerModel1();
	}

	public static final ArrayList<StickerModel> getStickerModel2() {
		return Companion.getStickerModel2();
	}

	public static final ArrayList<StickerModel> getStickerModel3() {
		return Companion.getStickerModel3();
	}

	public static final ArrayList<StickerModel> getStickerModel4() {
		return Companion.getStickerModel4();
	}

	public static final ArrayList<StickerModel> getStickerTypeModel() {
		return Companion.getStickerTypeModel();
	}
}
