package com.dv.get;

import android.view.View;
import android.view.animation.Animation;

/**
 * The callback argument is not kept; only the end of the animation has an effect.
 */
class ShowOnAnimEnd implements Animation.AnimationListener{

				ShowOnAnimEnd(ContextMenuCallback callback){}

				public void onAnimationStart(Animation arg0){}
				
				public void onAnimationRepeat(Animation arg0){}
				
				public void onAnimationEnd(Animation arg0){
					//show the bottom bar once the animation has finished
					Web.bottomBar.setVisibility(View.VISIBLE);
				}
	
}
