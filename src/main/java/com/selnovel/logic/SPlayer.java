/*
 * Shared player record with public balance, rank, seat-state and address fields, for subclasses to
 * extend.
 */
package com.selnovel.logic;

public abstract class SPlayer {
		public String name;
		public int  ag;
		public int  lq;
		public int  vip;
		public String ava_url;
		public boolean isReady;
		public boolean isHost;
		public int  ik;
		public int rank;
		public int mark;
		public String sIP;

		public SPlayer(String name, int agBalance, int lQBalance,int vip, 
		boolean leaveTableFlag, int ikPoints,String ava_url,String sIP) {
			this.name = name;
			this.ag = agBalance;
			this.lq = lQBalance;
			this.vip = vip;
			// isReady takes the value passed as leaveTableFlag; isHost always starts false.
			this.isReady = leaveTableFlag;
			this.ik = ikPoints;
			this.sIP = sIP;
			this.isHost = false;
			this.ava_url=ava_url;
		}
		public int getVip(){
			if(LQ.gameApp == LQ.Game.dautruong){
				// For dautruong the level is halved, rounding up: vip 5 gives (5+1)/2 = 3, and vip
				// 4 gives 2.
				return (vip + 1)/2;
				
			}
			else return vip;
		}
		
	}
