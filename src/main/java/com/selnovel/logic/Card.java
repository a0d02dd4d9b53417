/*
 * Models a playing card as a suit number S (1 to 4) and an internal rank N, in which 14 is the ace
 * and 15 the two, and converts cards to and from integer codes 1 to 52 under several per-game
 * layouts. Checks and comparators read N either directly or remapped with ace and two low, and the
 * run test depends on the sort using that same low mapping. Images are found by building a
 * drawable name and looking it up reflectively, and selection changes are pushed to the player
 * through the attached view.
 */
package com.selnovel.logic;

import com.welvivio.game.CardView;
import com.welbera.hiap.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Card {
    public int S;
    public int N;
    private boolean isSelected;
    public CardView cardView;
	private static char[] suits = { 's', 'c', 'd', 'h' };
	/**
	 * Indexed by N - 3, so N must run 3 to 15, with 14 and 15 landing on '1' and '2'.
	 */
	private static char[] values = { '3', '4', '5', '6', '7', '8', '9', 't', 'j', 'q', 'k', '1', '2' };
	
    public Card()
    {
    }
    
    public Card(int suit, int rank)
    {
    	this.S = suit;
    	this.N = rank;
    }
    
    public Card(PlayingCard playingCard)
    {
    	this.S = playingCard.getSuit_Integer();
    	this.N = playingCard.getIntegerValue();
    	// Only a two is remapped, to 15. The ace keeps whatever value the playing card reports.
    	if (this.N == 2)
    		this.N = 15;
    }
    
    /**
     * Kiem tra xem mang co phai la sanh thang k?
     */
    public static boolean check_sanh_tala(List<Card> arr)
    {
    	// Sorting a copy leaves the caller's list order untouched.
    	List<Card> arr_temp = new ArrayList<Card>();

    	for(Card card : arr) {
    		arr_temp.add(card);
    	}

    	Collections.sort(arr_temp, new TalaComparator());
    	if (arr_temp.size()>=3)
    	{
    		int previous_suit=arr_temp.get(0).getS();
    		int previous_value=arr_temp.get(0).getN_tala();
    		for (int i=1;i<arr_temp.size();i++)
    		{
    			Card current_card=arr_temp.get(i);
    			// Each card must share the first card's suit and sit exactly one above the
    			// previous card in ace-low rank. For example, A, 2, 3 of one suit gives 1, 2, 3
    			// and passes, while Q, K, A sorts to 1, 12, 13 and fails.
    			if (current_card.getS()==previous_suit&&
    					current_card.getN_tala()==previous_value+1
    					)
    			{
    				previous_suit=current_card.getS();
    				previous_value=current_card.getN_tala();
    			}
    			else
    				return false;
    		}
    	}
    	else
    		return false;
    	return true;
    }

    /**
     * Kiem tra xem day co phai la tu quy khong
     */
    public static boolean check_tu_quy(List<Card> arr)
    {
    	if (arr.size()!=4)
    		return false;
    	else
    	{
    		// Only N is compared, so the four suits are not checked.
    		if (arr.get(0).getN_tienlen()==arr.get(1).getN_tienlen()
    				&&arr.get(0).getN_tienlen()==arr.get(2).getN_tienlen()
    				&&arr.get(0).getN_tienlen()==arr.get(3).getN_tienlen())
    			return true;
    		return false;
    	}
    }
    
    public static Card decode(int cardEncoding)
    {
    	// For example, code 15 gives suit 2 and raw rank 2, which becomes 15, the two of suit 2.
    	// encode reverses this.
    	int suit=((cardEncoding-1) / 13) + 1;
    	int rank=((cardEncoding-1) % 13) + 1;
    	if (rank==1)
    		rank=14;
    	else if (rank==2)
    		rank=15;
    	return new Card(suit,rank);
    }
    
    public static Card decode_luckycards(int cardEncoding)
    {
    	int suit=((cardEncoding-1) / 13) + 1;
    	int rank=((cardEncoding-1) % 13) + 1;
    	// Raw 1 becomes 2 and then 15, and raw 13 becomes 14, so each suit's first code is the two
    	// and its last code is the ace.
    	rank += 1;
    	if (rank==2)
    		rank=15;
    	return new Card(suit,rank);
    }
    
    public static Card decode_poker(int cardEncoding)
    {
    	int suit=((cardEncoding-1) / 13) + 1;
    	int rank=((cardEncoding-1) % 13) + 1;
    	rank = rank +1;
    	if (rank==2)
    		rank=15;
        return new Card(suit,rank);
    }
    
    public static Card decode_tienlen(int cardEncoding)
    {
    	int suit=((cardEncoding-1) / 13) + 1;
    	int rank=((cardEncoding-1) % 13) + 1;
    	// Raw ranks 1 to 13 map to 3 to 15, so each suit's codes run from the three up to the two.
    	rank += 2;
    	return new Card(suit,rank);
    }
    
    /**
     * Compares by N alone and ignores suit, since getN_tienlen returns N.
     */
    public int Compare(Card card)
    {
    	if (N > card.getN_tienlen())
    		return 1;
    	else if (N == card.getN_tienlen())  
    		return 0;
    	else 
    		return -1;
    }
    
    public int encode()
    {
    	int card_value = 0;
    	if (N==14 || N==15)
    	{
    		// The ace and two return to 1 and 2, so codes match decode.
    		card_value=N-13;
    	}
    	else
    	{
    		card_value=N;
    	}
    	return card_value + (S - 1) * 13;
    }
    
    public int encode_poker()
    {
    	int card_value = 0;
    	if (N==15)
    	{
    		card_value=N-13;
    	}
    	else
    	{
    		card_value=N;
    	}
    	
    	// Subtracting 1 undoes decode_poker's shift. For example, the two of suit 1 (N 15) gives 2
    	// + 0 - 1 = 1.
    	return card_value + (S - 1) * 13 - 1;
    }
    
    public int encode_tienlen()
    {
		int card_value = 0;
		card_value=N;
    	// Inverse of decode_tienlen: N 3 of suit 1 gives 1, and N 15 of suit 4 gives 52.
    	return card_value + (S - 1) * 13 - 2;
    }
    
    public static class TienlenComparator implements Comparator<Card>{
        @Override
        public int compare(Card a, Card b) {
            // Orders by rank and then by suit, both ascending. When rank and suit both match it
            // returns -1, never 0.
            return a.getN_tienlen() > b.getN_tienlen()||(a.getN_tienlen()==b.getN_tienlen()&&a.getS()>b.getS()) ? 1 : -1;
        }
    }
    
    public static class TalaComparator implements Comparator<Card>{
        @Override
        public int compare(Card a, Card b) {
        	int suit_a=a.getS();
        	int rank_a;
        	// The ace and two count low (1 and 2), matching getN_tala.
        	if (a.getN_tienlen()==15)
        		rank_a=2;
        	else if (a.getN_tienlen()==14)
        		rank_a=1;
        	else rank_a=a.getN_tienlen();
        	
        	int suit_b=b.getS();
        	int rank_b;
        	if (b.getN_tienlen()==15)
        		rank_b=2;
        	else if (b.getN_tienlen()==14)
        		rank_b=1;
        	else rank_b=b.getN_tienlen();
        // Equivalent to rank_a < rank_b. Equal ranks fall through to the suit test.
        if ( (rank_a <= rank_b)&&(rank_a!=rank_b))
        {
        	return -1;
        }
        else if ((rank_a <= rank_b)&&(rank_a==rank_b)&&(suit_a<=suit_b))
        {
        	return -1;
        }
        else return 1;
        }
    }
    
    public int getImageResourceId()
	{
    	int thumb_resource = -1;
		try {
			// For example, the ace of suit 3 looks up "a_1ro". If the lookup fails, the -1 set
			// above is returned.
			Field field = R.drawable.class
					.getDeclaredField(getPngName());
			thumb_resource = field.getInt(null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return thumb_resource;
	}
    
    public int getN_tala()
    {
    	if (N==14)
    		return 1;
    	else if (N==15)
    		return 2;
    	else return N;
    }

    public int getN_tienlen()
    {
    	return N;
    }
    
	public String getPngName()
	{
		StringBuilder file_name = new StringBuilder();

		int actual_rank = N;
		if (actual_rank == 15)
			actual_rank = 2;
		else if (actual_rank == 14)
			actual_rank = 1;

    	file_name.append("a_").append(String.valueOf(actual_rank))
    			.append(getSuitInVietnamese());
    	return file_name.toString();
    }
    
    public int getS()
    {
    	return S;
    }
    
    public String getSuitInVietnamese()
    {
    	if (S==1)
    		return "bich";
    	else if (S==2)
    		return "tep";
    	else if (S==3)
    		return "ro";
    	else if (S==4)
    		return "co";
    	else
    		return "-1";
    }
    
    public void invertSelected()
    {
    	// Invert selected
    	isSelected=!isSelected;
    	// cardView must be attached. The flag is flipped first so both player calls see the new
    	// selection.
    	this.cardView.getController().getGameObject().thisPlayer.populateBochonButton();
    	// Re-invoke the automaticSelectCards
    	this.cardView.getController().getGameObject().thisPlayer.automaticSelectCards();
    }
    
    public boolean isSelected()
    {
    	return isSelected;
    }

    public void setN(int rank) {
        this.N = rank;
    }
    public void setS(int suit) {
        this.S = suit;
    }
    
    public void setSelected(boolean sel)
    {
    	this.isSelected=sel;
    }
    
    public PlayingCard toPlayingCard() {
		// S must be 1 to 4 and N must be 3 to 15, or the array access throws
		// ArrayIndexOutOfBoundsException.
		return new PlayingCard(suits[S - 1], values[N - 3]);
	}
}
