/*
 * Image button that shows a released image and swaps to a pressed image while touched. It reports
 * a click through MyImageButtonClicked only when the finger lifts within 20 pixels of where it
 * went down. Images are found by drawable name through resUtil and scaled by a matrix derived from
 * the zoom rate and screen density.
 */
package com.pritanor.sms;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.ImageView;

public class MyImageButton extends ImageButton {

	private Context				m_Context 							= null;
	private String 				m_sReleaseName 						= "dialoag_cancel_btn";
	private String 				m_sPressedName 						= "dialoag_cancel_press_btn";
	private MyImageButtonClicked   	m_onMyImageButtonClicked		= null;
	/**
	 * -1000000 means no press is recorded, so an ACTION_UP without an ACTION_DOWN first always
	 * fails the 20-pixel test.
	 */
	private float 				m_onClick_x							= -1000000; 							//按下时的坐标
	private float 				m_onClick_y							= -1000000; 							//按下时的坐标
	private float               m_fZoomRate                         = 1.0f; 								//缩放比例

	public MyImageButton(Context context) {
		super(context);
	}
	
	public MyImageButton(Context context,String sReleaseName,String sPressedName,float fZoomRate) {
		super(context);
		m_Context									= context ;
		m_sReleaseName								= sReleaseName ;
		m_sPressedName								= sPressedName ;
		DisplayMetrics dm                           = m_Context.getApplicationContext().getResources().getDisplayMetrics();
		// Example: zoom 1.5 on a 240 dpi screen gives 1.5*160/240 = 1.0.
		m_fZoomRate                                 = (fZoomRate * DisplayMetrics.DENSITY_DEFAULT) / dm.densityDpi;       	//按屏幕密度换算缩放比例
		this.setScaleType(ImageView.ScaleType.MATRIX);
	    Matrix matrix                               = new Matrix();
	    matrix.postScale(m_fZoomRate, m_fZoomRate);
	    this.setImageMatrix(matrix);

	    int drawID									= resUtil.getDrawableId(context, sReleaseName);
		this.setImageResource(drawID); 
	}	

	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN) 
		{ 
			int drawID 							= resUtil.getDrawableId(m_Context,m_sPressedName);
			this.setImageResource(drawID);
			m_onClick_x							= event.getX();
			m_onClick_y 						= event.getY();
			System.out.println("ACTION_DOWN"); 
		} 
		else if(event.getAction() == MotionEvent.ACTION_UP) 
		{ 
			int drawID 							= resUtil.getDrawableId(m_Context,m_sReleaseName);
			this.setImageResource(drawID); 
			System.out.println("ACTION_UP"); 
			float x 							= event.getX();
			float y 							= event.getY();
			System.out.println("m_onClick_x:"+m_onClick_x); 
			System.out.println("m_onClick_y:"+m_onClick_y); 
			System.out.println("x:"+x); 
			System.out.println("y:"+y); 
			
			// Example: down at (50,50) and up at (65,40) is a click; up at (75,50) is not.
			if (Math.abs(x-m_onClick_x)<=20 && Math.abs(y-m_onClick_y)<=20){				//抬起点与按下点足够近才算点击
				System.out.println("done"); 
				// setOnClicked must have been called before a close release reaches this line.
				m_onMyImageButtonClicked.onMyImageButtonClicked(this);
			}
			
			// Reset so the next release needs a fresh press.
			m_onClick_x = -1000000; 
			m_onClick_y = -1000000; 		
			
		}
		// Every event is consumed and super is never called, so ordinary OnClickListeners set on
		// this view never fire.
		return true; 
	}	
	
	public void setOnClicked(MyImageButtonClicked onMyImageButtonClicked){
		m_onMyImageButtonClicked=onMyImageButtonClicked;		
	}
	
}
