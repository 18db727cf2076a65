/*
 * Drives the player character's sprite animation. setState picks a state and its frame table.
 * show, called once per frame, advances the matching counters through a do method and draws the
 * current frame with KWM_PUB.WriteACT at the man's x minus the map's scroll start. Four animation
 * slots share the counter arrays: slot 0 animates the main state, slot 1 the hurt body, slot 2 the
 * invulnerability blink timer and slot 3 the shine overlay drawn above the man. While
 * KWM_PUB.gameStopFlag is 1 the do methods return early, so frames freeze but are still drawn.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_ManShow { //man show

	/**
	 * Shared by all instances. Each Dead_Shove entry flips it between 1 and 0, so successive shove
	 * deaths alternate between the two shove frame tables and drawing styles.
	 */
	static int shoveActSel = 0;
	private KWM_Man manPtr;
	private KWM_Map mapPtr;
	
	private int state;
	private int statePatulous;
	
	private int reduceFlag;	
	
	/**
	 * Frame table of the current state. The constructor and init leave it unset; setRunACT,
	 * setJumpACT, setFireACT or the Dead_Shove case assign it.
	 */
	private int[] actPtr;
	/**
	 * Per slot, actF counts completed loops, actT counts ticks toward the next frame and actN is
	 * the current frame index.
	 */
	private int[] actF;
	private int[] actT;
	private int[] actN;
	/**
	 * step, stepT and data are used only by the shove death: step marks the launch phase and data
	 * holds the x and y velocities in fixed point.
	 */
	private int[] step;
	private int[] stepT;
	private int[] data;
	
	private final int showActCtrlNum = 4;
	
	KWM_ManShow(KWM_Man man,KWM_Map map) {
		this.manPtr = man;
		this.mapPtr = map;
		
		this.actF = new int[showActCtrlNum];
		this.actT = new int[showActCtrlNum];
		this.actN = new int[showActCtrlNum]; 
		this.step = new int[showActCtrlNum]; 
		this.stepT = new int[showActCtrlNum]; 
		this.data = new int[showActCtrlNum]; 
	}
	void init() {
		state = KWM_Man.State_Run;
		statePatulous = 0;
		this.reduceFlag = 0;
		this.initActCtrl(this.showActCtrlNum);
	}
	void initActCtrl(int index) {
		// A negative or out-of-range slot resets all four slots. step, stepT and data are never
		// touched here.
		if(index < 0) index = this.showActCtrlNum;
		if(index >= this.showActCtrlNum) {
			for(int i = 0;i < this.showActCtrlNum;i++) {
				this.actF[i] = 0;
				this.actT[i] = 0;
				this.actN[i] = 0;
			}
			
		}
		else {
			this.actF[index] = 0;
			this.actT[index] = 0;
			this.actN[index] = 0;
		}
	}
	
	int getState() {
		return state;
	}
	void setState(int stateNew) {
		// Dead_HealLess is final: once entered, every later state change is ignored.
		if(this.state == KWM_Man.Dead_HealLess) return;
		switch(stateNew) {
		case KWM_Man.State_Run:
			setRun();
			break;
		case KWM_Man.State_Jump:
			setJump();
			break;
		case KWM_Man.State_Fire:
			setFire();
			break;
		case KWM_Man.State_Welter:
			state = stateNew;
			this.statePatulous = 0;
			this.initActCtrl(0);
			break;
		case KWM_Man.State_ReduceHealth:
			this.setReduceHealth();
			break;
		case KWM_Man.Dead_Fall:
			state = stateNew;
			this.statePatulous = 0;
			this.initActCtrl(0);
			break;
		case KWM_Man.Dead_Shove:
			state = stateNew;
			this.statePatulous = 0;
			
			this.initActCtrl(0);
			this.step[0] = 0;
			this.stepT[0] = 0;
			this.data[0] = 0;
			// Starting from 0, the first shove selects Man_Dead_ShoveACT.
			shoveActSel = (shoveActSel + 1) % 2;
			if(shoveActSel == 1)
				this.actPtr = KWM_Inf_Man.Man_Dead_ShoveACT;
			else
				this.actPtr = KWM_Inf_Man.Man_Dead_ShoveACT2;
			break;
		case KWM_Man.Dead_HealLess:
			state = stateNew;
			this.statePatulous = 0;
			this.initActCtrl(this.showActCtrlNum);
			break;
		default:
			break;
		}
	}
	void setRunACT() {
		// Called on every run tick, so a gun change swaps the frame table at once without
		// resetting the frame index.
		this.actPtr = KWM_Inf_Man.Man_RunACT[this.manPtr.getGun()];
	}
	void setRun() {
		state = KWM_Man.State_Run;
		this.statePatulous = 0;
		this.initActCtrl(0);
		setRunACT();
	}
	void doRun() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(state == KWM_Man.State_Run) {
			setRunACT();
			this.actT[0]++;
			// Each frame lasts three calls: actT goes 1, 2, 3, and on 3 it wraps to 0 and actN
			// advances. Past the last frame the loop restarts.
			if(actT[0] > 2) {
				actT[0] = 0;
				actN[0]++;
			}
			if(actN[0] > (actPtr.length - 1)) {
				actN[0] = 0;
				actF[0]++;
			}
		}
	}
	void showRun() {
		if(state == KWM_Man.State_Run) {
			doRun();
			KWM_PUB.WriteACT(actPtr[actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4);
		}
	}
	void setJumpACT() {
		this.actPtr = KWM_Inf_Man.Man_JumpACT[this.manPtr.getGun()];
	}	
	void setJump() {
		this.state = KWM_Man.State_Jump;
		this.statePatulous = 0;
		this.initActCtrl(0);
		this.setJumpACT();
		
	}
	void doJump() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.state == KWM_Man.State_Jump) {
			setJumpACT();
			actT[0]++;
			if(actT[0] > 2) {
				actT[0] = 0;
				actN[0]++;
			}
			// Unlike run, the jump holds on its last frame instead of looping.
			if(actN[0] > (this.actPtr.length - 1)) {
				actN[0] = this.actPtr.length - 1;
				actF[0]++;
			}
		}
	}
	void showJump() {
		if(state == KWM_Man.State_Jump) {
			this.doJump();
			KWM_PUB.WriteACT(this.actPtr[actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4);
		}
	}
	
	void setFireACT() {
		this.actPtr = KWM_Inf_Man.Man_FireACT[this.manPtr.getGun()];
	}
	void setFire() {
		this.state = KWM_Man.State_Fire;
		this.statePatulous = 0;
		this.initActCtrl(0);
		this.setFireACT();
	}
	void doFire() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.state == KWM_Man.State_Fire) {
			setFireACT();
			this.actT[0]++;
			// This is always true after the increment, so firing advances one frame per call and
			// returns to Run after the last frame.
			if(actT[0] > 0) {
				actT[0] = 0;
				this.actN[0]++;
			}
			if(this.actN[0] > (this.actPtr.length - 1)) {
				this.actN[0] = this.actPtr.length - 1;
				this.actF[0]++;
				this.setState(KWM_Man.State_Run);
			}
		}
	}
	void showFire() {
		if(this.state == KWM_Man.State_Fire) {
			this.doFire();
			KWM_PUB.WriteACT(this.actPtr[this.actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4);
		}
	}
	
	void doWelter() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.state == KWM_Man.State_Welter) {
			this.actT[0]++;
			// Each frame lasts two calls. After one full loop actF[0] becomes 1 and Run is
			// restored.
			if(this.actT[0] > 1) {
				this.actT[0] = 0;
				this.actN[0]++;
			}
			if(this.actN[0] > (KWM_Inf_Man.Man_WelterACT.length - 1)) {
				this.actN[0] = 0;
				this.actF[0]++;
			}
			if(this.actF[0] > 0) this.setState(KWM_Man.State_Run);
		}
	}
	void showWelter() {
		if(this.state == KWM_Man.State_Welter) {
			this.doWelter();
			KWM_PUB.WriteACT(KWM_Inf_Man.Man_WelterACT[this.actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4);
		}
	}
	void setReduceHealth() {
		// Starts invulnerability and restarts the hurt, blink and shine slots without touching
		// slot 0, so the current state keeps its place.
		this.manPtr.setSuperFlag();
		
		this.reduceFlag = 1;
		this.initActCtrl(1);
		this.initActCtrl(2);
		this.initActCtrl(3);
	}
	void doReduceHealth() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.reduceFlag > 0) {			
			this.actT[3]++;
			if(this.actT[3] > 2) {
				this.actT[3] = 0;
				this.actN[3]++;
			}
			if(this.actN[3] > KWM_Inf_Man.Man_hurt_ShineACT.length - 1) {
				this.actN[3] = 0;
				this.actF[3]++;
			}
			this.actT[1]++;
			if(this.actT[1] > 3) {
				this.actT[1] = 0;
				this.actN[1]++;
			}
			if(this.actN[1] > KWM_Inf_Man.Man_hurtACT[this.manPtr.getGun()].length - 1) {
				this.actN[1] = 0;
				this.actF[1]++;
			}
			this.actT[2]++;
			if(this.actT[2] > 3) {
				this.actT[2] = 0;
				this.actN[2]++;
			}
			// Slot 2 toggles actN[2] between 0 and 1 every four calls, and show hides the man
			// while it is 0. One 0-1 cycle is eight calls, so actF[2] exceeds 3 after 32 calls and
			// invulnerability ends.
			if(this.actN[2] > 1) {
				this.actN[2] = 0;
				this.actF[2]++;
			}
			if(this.actF[2] > 3) {
				this.reduceFlag = 0;
				this.manPtr.clrSuperFlag();
				this.initActCtrl(1);
			}
		}	
	}	
	void showReduceHealth() {
					
			// The hurt body and the shine each play once; their loop counters stop further
			// drawing.
			if(this.actF[1] == 0)
			KWM_PUB.WriteACT(KWM_Inf_Man.Man_hurtACT[this.manPtr.getGun()][this.actN[1]],
							this.manPtr.getX_Int()-this.mapPtr.getMapBegX_Int(),this.manPtr.getY_Int(),4);
			if(this.actF[3] == 0)
			KWM_PUB.WriteACT(KWM_Inf_Man.Man_hurt_ShineACT[this.actN[3]],
							this.manPtr.getX_Int()-this.mapPtr.getMapBegX_Int()+10,this.manPtr.getY_Int()-30,4);
			
	}
	void doLessLifeDead() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.state == KWM_Man.Dead_HealLess) {
			// Phase one plays the hurt body and the shine once each. When both have looped,
			// actF[0] becomes 1 and phase two loops the death frames at four calls per frame.
			if(this.actF[0] == 0) {
				if(this.actF[3] == 0) {
					this.actT[3]++;
					if(this.actT[3] > 2) {
						this.actT[3] = 0;
						this.actN[3]++;
					}
					if(this.actN[3] > KWM_Inf_Man.Man_hurt_ShineACT.length - 1) {
						this.actN[3] = 0;
						this.actF[3]++;
					}
				}
				if(this.actF[1] == 0) {
					this.actT[1]++;
					if(this.actT[1] > 3) {
						this.actT[1] = 0;
						this.actN[1]++;
					}
					if(this.actN[1] > KWM_Inf_Man.Man_hurtACT[this.manPtr.getGun()].length - 1) {
						this.actN[1] = 0;
						this.actF[1]++;
					}	
				}
				
					
				if(this.actF[1] != 0 && this.actF[3] != 0) this.actF[0] = 1;
				
			}
			
			else {
				this.actT[0]++;
				if(this.actT[0] > 3) {
					this.actT[0] = 0;
					this.actN[0]++;
				}
				if(this.actN[0] > KWM_Inf_Man.Man_Dead_HealLessACT.length - 1) {
					this.actN[0] = 0;
					this.actF[0]++;					
				}
			}
		}
	}
	void showLessLifeDead() {
		if(this.state == KWM_Man.Dead_HealLess) {
			this.doLessLifeDead();
			if(this.actF[0] == 0) {
				if(this.actF[1] == 0)
				KWM_PUB.WriteACT(KWM_Inf_Man.Man_hurtACT[this.manPtr.getGun()][this.actN[1]],
								this.manPtr.getX_Int()-this.mapPtr.getMapBegX_Int(),this.manPtr.getY_Int(),4);
				if(this.actF[3] == 0)
				KWM_PUB.WriteACT(KWM_Inf_Man.Man_hurt_ShineACT[this.actN[3]],
								this.manPtr.getX_Int()-this.mapPtr.getMapBegX_Int()+10,this.manPtr.getY_Int()-30,4);
			}
			else if(this.actF[0] == 1) {
				KWM_PUB.WriteACT(KWM_Inf_Man.Man_Dead_HealLessACT[this.actN[0]],
						this.manPtr.getX_Int()-this.mapPtr.getMapBegX_Int(),this.manPtr.getY_Int(),4);
			}
		}
	}
	int isShowLessLifeOver() {
		// Returns 1 once actF[0] reaches 4, that is after three full death loops following the
		// phase switch.
		if(this.actF[0] > 3) return 1;
		else return 0;
	}
	void doDead_Shove() {
		if(KWM_PUB.gameStopFlag == 1) return;
		if(this.state == KWM_Man.Dead_Shove) {	
			// The launch step runs on the first call only. stepT exceeds 0 at once, the x velocity
			// is set to -2 in fixed point, and 0.6 is handed to the man through setYIncAddFP
			// before data[1] restarts at 0.
			if(this.step[0] == 0) {
				this.stepT[0]++;
				if(this.stepT[0] > 0) {
					this.step[0]++;
					this.data[0] = KWM_PUB.ToFPINT(-2);
					this.data[1] = KWM_PUB.ToFPINT(0.6f);
					this.manPtr.setYIncAddFP(this.data[1]);
					this.data[1] = 0;
				}
			}
			else {
				this.manPtr.setX_FP(this.manPtr.getX_FP() + this.data[0]);
				this.manPtr.setY_FP(this.manPtr.getY_FP() + this.data[1]);
				// The y step grows by one raw fixed-point unit each call, so the fall speeds up.
				this.data[1]++;
				
				this.actT[0]++;
				if(this.actT[0] > 0) {
					this.actT[0] = 0;
					this.actN[0]++;
				}
				if(this.actN[0] > (this.actPtr.length - 1)) {
					this.actN[0] = 0;
					this.actF[0]++;
				}
			}
		}
	}
	void showDead_Shove() {
		if(this.state == KWM_Man.Dead_Shove) {
			this.doDead_Shove();
			// The first shove table plays forward with extra arguments derived from data[1]; the
			// second plays its frames in reverse.
			if(shoveActSel == 1) 
				KWM_PUB.WriteACT(this.actPtr[this.actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4,this.data[1]*-50.0f,1.0f);
			else
				KWM_PUB.WriteACT(this.actPtr[this.actPtr.length - 1 - this.actN[0]],manPtr.getX_Int()-mapPtr.getMapBegX_Int(),manPtr.getY_Int(),4);
		}
	}
	
	void show() {
		// Runs before the state check, so invulnerability also counts down in Dead_HealLess.
		this.doReduceHealth();
		if(this.state != KWM_Man.Dead_HealLess) {
			// While the first hurt loop runs, only the hurt frames are drawn and the state's do
			// method is not called, so the state animation pauses.
			if(this.reduceFlag > 0 && this.actF[1] == 0) {
				this.showReduceHealth();
				return;
			}
			// During the blink phase the man is skipped whenever actN[2] is 0, so the state
			// animation also stops advancing on those calls.
			if(this.reduceFlag > 0 && this.actN[2] == 0) {
				return;
			}
		}
		switch(state) {
		case KWM_Man.State_Run:
			this.showRun();
			break;
		case KWM_Man.State_Jump:
			this.showJump();
			break;
		case KWM_Man.State_Fire:
			this.showFire();
			break;
		case KWM_Man.State_Welter:
			this.showWelter();
			break;
		case KWM_Man.Dead_Shove:
			this.showDead_Shove();
			break;
	
		case KWM_Man.Dead_HealLess:
			this.showLessLifeDead();
			break;
		default:
			break;
		}
	}

}
