/*
 * Models a card as an Android image view built from a numeric code, in which codes 1–96 make three
 * suits of eight ranks (2–9) with four codes per rank, and codes 97–100 make the chi chi card with
 * rank 0. The constructor derives rank and suit from the code and then loads the drawable whose
 * name is built from them, found by reflection on R.drawable. Static helpers turn codes into names
 * and rank/suit pairs back into codes, and compareTo orders cards by rank, then suit.
 */
package com.selnovel.game.chan;

import android.content.Context;
import android.widget.ImageView;

import com.welbera.hiap.R;

import java.lang.reflect.Field;

public class CCard extends ImageView implements Comparable<CCard> {

	/**************************************
	 * CARD INFORMATION
	 **************************************/
	enum CType {
		văn, vạn, sách
	}

	/**
	 * Suit, left null on a face-down card.
	 */
	CType S;
	/**
	 * Rank 2–9, or 0 for both chi chi and a face-down card.
	 */
	int N;
	/**
	 * The raw code is kept because rank and suit alone cannot tell apart the four codes of one
	 * group.
	 */
	int code;

	/**************************************
	 * CONSTRUCTOR
	 **************************************/
	public CCard(int cardCode, Context context) {

		super(context);
		// Worked example: code 37 gives group 36 / 4 + 1 = 10, N = 9 % 8 + 2 = 3 and row 9 / 8 =
		// 1, so the card is tam vạn; codes 97–100 give group 25.
		int group = (cardCode - 1) / 4 + 1;
		int row = 0;
		if (group == 25) { // THIS IS CHI CHI
			S = CType.văn;
			N = 0;
		} else {
			N = ((group - 1) % 8 + 1 + 1);
			S = CType.văn;
			row = (group - 1) / 8;
			if (row == 1)
				S = CType.vạn;
			else {
				row = (group - 1) / 8;
				if (row == 2)
					S = CType.sách;
			}
		}

		// S and N must already be set here, because the drawable name is built from them.
		setImageResource(getImageResourceId());
		this.code = cardCode;

	}

	/**************************************
	 * CONSTRUCTOR
	 **************************************/
	public CCard(Context context) {
		// A face-down card keeps S null and N 0.
		super(context);
		this.code = 0;
		setImageResource(R.drawable.ccard_body_back);
	}

	/**************************************
	 * CHECK THIS CARD >, <, = CARD B
	 **************************************/
	@Override
	public int compareTo(CCard b) {

		// Chi chi has rank 0, so it sorts below every ranked card.
		if (N > b.N)
			return 1;
		else if (N < b.N)
			return -1;
		else {
			// A face-down card has no suit and sorts below any card of the same rank.
			int sa = S == null ? -1 : S.ordinal();
			int sb = b.S == null ? -1 : b.S.ordinal();
			if (sa > sb)
				return 1;
			else if (sa < sb)
				return -1;
			else
				return 0;
		}
	}

	/**************************************
	 * UTILITY FUNCTION (convert a rank and suit to card code)
	 **************************************/
	public static int decode(int rank, int suit) {
		int code;

		// The result is the lowest of the four codes in a group, so a round trip from card to code
		// loses which copy it was; rank 3 and suit 1 give 1 + 4 + 32 = 37.
		if (suit == 0 && rank == 0) // CHI
			code = 97;
		else
			code = 1 + (rank - 2) * 4 + suit * (4 * 8);
		return code;
	}

	/**************************************
	 * GET CARD NAME IN VIETNAMESE
	 **************************************/
	public static String getName(int cardCode) {
		CType suitType = CType.văn;
		// Same code-to-rank-and-suit mapping as the constructor, so that a name can be built
		// without creating a view.
		int group = (cardCode - 1) / 4 + 1;
		int number = 0;
		int row = 0;
		if (group == 25) { // CHI CHI
			suitType = CType.văn;
			number = 0;
		} else {
			number = ((group - 1) % 8 + 1 + 1);
			suitType = CType.văn;
			row = (group - 1) / 8;
			if (row == 1)
				suitType = CType.vạn;
			else {
				row = (group - 1) / 8;
				if (row == 2)
					suitType = CType.sách;
			}
		}

		String q = "";
		if (suitType == CType.văn) {
			q = "văn";
		} else if (suitType == CType.vạn) {
			q = "vạn";
		} else if (suitType == CType.sách) {
			q = "sách";
		}

		String g = "";
		if (number == 2) {
			g = "nhị";
		} else if (number == 3) {
			g = "tam";
		} else if (number == 4) {
			g = "tứ";
		} else if (number == 5) {
			g = "ngũ";
		} else if (number == 6) {
			g = "lục";
		} else if (number == 7) {
			g = "thất";
		} else if (number == 8) {
			g = "bát";
		} else if (number == 9) {
			g = "cửu";
		}

		String n = g + " " + q;
		// Rank 0 has no numeral, so chi chi overrides the joined string.
		if (number == 0)
			n = "chi chi";
		return n;
	}

	/**************************************
	 * UTILITY FUNCTION - convert a card to its code
	 **************************************/
	public int decode() {
		// Uses the same formula as the static decode with this card's own fields, so chi chi maps
		// to 97.
		int code = 1 + (N - 2) * 4 + S.ordinal() * 32;
		if (S.ordinal() == 0 && N == 0) {
			code = 97;
		}
		return code;
	}

	/**************************************
	 * UTILITY FUNCTION GET IMAGE RESOURCE ID
	 **************************************/
	public int getImageResourceId() {
		int resourceId = -1;
		try {
			// For example, tam vạn looks up the field "van3"; any failed lookup is caught and
			// leaves -1.
			Field field = R.drawable.class.getDeclaredField(getPngName());
			resourceId = field.getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return resourceId;
	}

	/**************************************
	 * UTILITY FUNCTION CONVERT A CARD TO STRING
	 **************************************/
	@Override
	public String toString() {
		String n = "";

		if (S == CType.văn) {
			n = "văn";
		} else if (S == CType.vạn) {
			n = "vạn";
		} else if (S == CType.sách) {
			n = "sách";
		}

		String g = "";
		if (N == 2) {
			g = "nhị";
		} else if (N == 3) {
			g = "tam";
		} else if (N == 4) {
			g = "tứ";
		} else if (N == 5) {
			g = "ngũ";
		} else if (N == 6) {
			g = "lục";
		} else if (N == 7) {
			g = "thất";
		} else if (N == 8) {
			g = "bát";
		} else if (N == 9) {
			g = "cửu";
		}

		String s = g + " " + n;

		if (N == 0) {
			s = "chi chi";
		}
		return s;
	}

	/**************************************
	 * UTILITY FUNCTION
	 **************************************/

	public String getPngName() {
		return getSuitInVietnamese() + String.valueOf(N);
	}

	/**************************************
	 * UTILITY FUNCTION
	 **************************************/
	public String getSuitInVietnamese() {
		// These are the suit names without diacritics, as used in drawable names; văn becomes
		// "ven" so that it differs from vạn.
		String n = "-1";
		if (S == CType.văn) {
			n = "ven";
		} else if (S == CType.vạn) {
			n = "van";
		} else if (S == CType.sách) {
			n = "sach";
		}
		return n;
	}
}
