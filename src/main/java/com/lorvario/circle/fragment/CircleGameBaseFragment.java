/*
 * Base for circle game fragments; setGameInfo stores a game name and type together for subclasses
 * to read.
 */
package com.lorvario.circle.fragment;

import com.lorvario.fragment.UserBaseFragment;

public class CircleGameBaseFragment extends UserBaseFragment {
	protected String gameName;
	protected int gameType;
	
	public void setGameInfo(String gameName, int gameType){
		this.gameName = gameName;
		this.gameType = gameType;
	}
}
