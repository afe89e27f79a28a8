/*
 * Keeps an ordered, duplicate-free list of Updatable views and refreshes either all of them or a
 * subset chosen by runtime type: keyboard panels, composing views, or everything else. The quick
 * bar and candidate bar visibility queries look at the first matching view, so they return true
 * only while such a view is registered and showing.
 */
package com.baidu.input_bbk.callback;

import com.baidu.input_bbk.keyboard.QuickBarContainer;
import com.baidu.input_bbk.keyboard.KeyboardPanel;
import com.baidu.input_bbk.keyboard.ComposingView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdatableRegistry
{
	private List items;
	
	public UpdatableRegistry()
	{
		items = new ArrayList();
	}
	
	public void add( Updatable u)
	{
		// The contains check keeps each view once, so updateAll refreshes it once.
		if (!items.contains(u)) items.add(u);
	}
	
	public void remove( Updatable u)
	{
		items.remove(u);
	}
	
	public boolean isQuickBarShowing()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			// Returns the first QuickBarContainer's state even if later ones exist; with none
			// registered the answer is false.
			if (u instanceof QuickBarContainer)
				return u.isShowing();
		}
		return false;
	}

	public boolean isCandidateBarShowing(){
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			if (u instanceof ComposingView)
				return u.isShowing();
		}
		return false;
	}

	public void clear()
	{
		items.clear();
	}

	public void updateAll()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			( ( Updatable )( iter.next() ) ).update();
		}
	}
	
	public void updateOthers()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			// Complement of updateKeyboardPanels: together they refresh each registered view
			// exactly once.
			if( !(u instanceof KeyboardPanel) )
				u.update();
		}
	}
	
	public void updateKeyboardPanels()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			if( (u instanceof KeyboardPanel) )
				u.update();
		}
	}

	public void updateCandidateBars()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			if( (u instanceof ComposingView) )
				u.update();
		}
	}

	public void dismissCandidateBars()
	{
		for( Iterator iter = items.iterator(); iter.hasNext(); )
		{
			Updatable u = (Updatable)iter.next();
			if( (u instanceof ComposingView) )
				((ComposingView) u).dismissPopup();
		}
	}

	public int size2()
	{
		return items.size();
	}

}
