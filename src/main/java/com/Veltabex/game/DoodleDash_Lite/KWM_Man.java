/*
 * Models the player character for one run: fixed-point position and vertical speed, a jump that
 * lasts longer while the button is held, collision with floors and walls, health, pickups, bullets
 * and two on-screen buttons. manDo is the per-frame entry point and picks a normal, health-death
 * or wall-death update. The normal update runs in this order: buttons, jump, fire, x taken from
 * the map scroll, y integrated, terrain fit, pickups, thorns, bullets, health check, then drawing.
 * Through mapPtr it stops or pulls the map scroll, and isDead reports the death reason.
 */
package com.Veltabex.game.DoodleDash_Lite;

public class KWM_Man {
	// 状态机
	public static final int State_Run = 0;
	public static final int State_Jump = 1;
	public static final int State_Fire = 2;
	public static final int State_Welter = 3;
	public static final int State_ReduceHealth = 4;
	// 死亡原因
	public static final int Dead_Fall = 5;
	public static final int Dead_Shove = 6;
	public static final int Dead_HealLess = 7;

	private KWM_Bullet bullet;
	private KWM_Map mapPtr;
	private KWM_Button jumpCtrl;
	private KWM_Button fireCtrl;
	private KWM_ManShow showCtrl;

	/**
	 * Set by falling below the screen or by hitting a wall. Once set, setManX no longer moves x.
	 */
	private boolean fallDead;
	private boolean shoveDead;
	private int fallDeadT;
	private boolean healthLessDeadFlag;
	private boolean superFlag;

	private boolean isFly_Old;
	private boolean isFly;
	/**
	 * Fixed-point values converted with KWM_PUB.ToFPINT and getFP_Int. Screen y grows downward, so
	 * negative yIncFP means moving up.
	 */
	private int xFP, yFP;
	private int lastYFP;
	/**
	 * Holds the y at takeoff or at the last landing. Zero means there is no start point.
	 */
	private int jumpBegYFP;
	private int yIncFP;
	private int yIncAddFP;

	private int nowHealth;
	private int showHealthMin;
	private int showHealthMax;

	private final int manX_OfferMapBeg = 85;
	private final int manFootOY = 0;

	/**
	 * While the jump button is held, upward speed stays fixed for up to addJumpMaxT frames. The
	 * upSpeedSub pair then holds the deceleration that clrAddJumpFlag sets.
	 */
	private int addJumpFlag;
	static final int addJumpMaxT = 9;
	static final int upSpeedSubT = 6;
	private int addJumpTime;
	private int canStartAddJump;
	int upSpeedSubBeg;
	int upSpeedSubD;

	static final int manPullMap_extra = KWM_PUB.ToFPINT(0.2f);

	int _tempT = 0;
	int walkAudioT = 0;

	KWM_Man(KWM_Map map) {
		mapPtr = map;
		fallDead = false;
		isFly = false;
		showCtrl = new KWM_ManShow(this, map);
		bullet = new KWM_Bullet(this);

		// jumpButton
		jumpCtrl = new KWM_Button();

		// The jump zone starts at x 0 and the fire zone at x 280, each 200 by 160 from y 160.
		jumpCtrl.init(0, 160, 200, 160, 1);
		jumpCtrl.setShowSit(50, 270);
		jumpCtrl.actEn = R.drawable.act_manbtn00;
		jumpCtrl.actPr = R.drawable.act_manbtn03;
		jumpCtrl.actDisappear = new int[] { R.drawable.act_manbtn00,
				R.drawable.act_manbtn01, R.drawable.act_manbtn02 };

		// fireButton
		fireCtrl = new KWM_Button();
		fireCtrl.init(280, 160, 200, 160, 1);
		fireCtrl.setShowSit(430, 270);
		fireCtrl.actEn = R.drawable.act_manbtn04;
		fireCtrl.actPr = R.drawable.act_manbtn07;
		fireCtrl.actDisappear = new int[] { R.drawable.act_manbtn04,
				R.drawable.act_manbtn05, R.drawable.act_manbtn06 };

		initLife(3);
		jumpCtrl.initShowMode(1);
		fireCtrl.initShowMode(1);
	}

	/**
	 * Starts at y 100 px with x taken from the map. initJump then sets isFly, so the man falls
	 * under dowmIncFP until fitManY finds a floor.
	 */
	void Init() {
		superFlag = false;
		healthLessDeadFlag = false;
		fallDead = false;
		shoveDead = false;
		fallDeadT = 0;
		showCtrl.init();

		yFP = KWM_PUB.ToFPINT(100);
		xFP = 0;
		lastYFP = yFP;

		setManX();
		setYIncFP(0);

		fitManY();
		initJump();
		jumpCtrl.clrTouchPr();
		jumpCtrl.initShow();
		fireCtrl.clrTouchPr();
		fireCtrl.initShow();
	}

	void initJump() {
		yIncFP = 0;
		setYIncAddFP(KWM_PUB.dowmIncFP);
		isFly_Old = false;
		isFly = true;
		jumpBegYFP = 0;
		addJumpTime = 0;
		addJumpFlag = 0;
		canStartAddJump = 1;
	}

	void setJump() {
		showCtrl.setState(State_Jump);
		jumpBegYFP = yFP;
	}

	void setYIncFP(int incFP) {
		yIncFP = incFP;
	}

	void setYIncAddFP(int addFP) {
		yIncAddFP = addFP;
	}

	/**
	 * Speed is updated before position, so an acceleration change counts in the same frame.
	 */
	void updataManY() {
		yIncFP += yIncAddFP;
		yFP += yIncFP;
	}

	/**
	 * Sets the deceleration ramp from the current upward speed; longer holds use a larger divisor.
	 * For example, with yIncFP raw -900 and addJumpTime 2: upSpeedSubBeg = 1800/6 = 300 and
	 * upSpeedSubD = 300/6 = 50.
	 */
	void clrAddJumpFlag() {
		if (addJumpFlag != 0) {
			addJumpFlag = 0;
			if (addJumpTime < 3) {
				upSpeedSubBeg = (-yIncFP * 2) / upSpeedSubT;
				upSpeedSubD = upSpeedSubBeg / upSpeedSubT;
			} else if (addJumpTime < 6) {
				upSpeedSubBeg = (-yIncFP * 2) / (upSpeedSubT + 1);
				upSpeedSubD = upSpeedSubBeg / (upSpeedSubT + 1);
			} else if (addJumpTime < 9) {
				upSpeedSubBeg = (-yIncFP * 2) / (upSpeedSubT + 2);
				upSpeedSubD = upSpeedSubBeg / (upSpeedSubT + 2);
			} else {
				upSpeedSubBeg = (-yIncFP * 2) / (upSpeedSubT + 3);
				upSpeedSubD = upSpeedSubBeg / (upSpeedSubT + 3);
			}
		}
	}

	/**
	 * A release ends the hold and re-arms the jump. A new jump needs the man on the ground and
	 * armed, so holding the button through a landing does not jump again.
	 */
	void chkJumpButton() {
		if (jumpCtrl.upMes) {
			clrAddJumpFlag();
			canStartAddJump = 1;
		}
		if (jumpCtrl.pressMes) {

		}
		if (jumpCtrl.isPress) {
			if (isFly == false && canStartAddJump == 1) {
				addJumpFlag = 1;
				addJumpTime = 0;
				setJump();
				canStartAddJump = 0;
				K_Media.soundPlay(K_Media.JUMP_Audio, 1);
			}
		}
	}

	/**
	 * This has three phases. While held, the map gets an extra pull, acceleration is zeroed and
	 * speed is pinned to -12 px, until the button is released or the hold reaches 9 frames. While
	 * still rising after that, acceleration is upSpeedSubBeg, which shrinks by upSpeedSubD each
	 * frame but not below 0. When falling after a held jump, acceleration starts from
	 * upSpeedSubBeg made non-negative and capped at dowmIncFP, and grows by the step each frame up
	 * to that cap. Otherwise plain dowmIncFP applies.
	 */
	void doJump() {
		chkJumpButton();
		if (addJumpFlag == 1) {
			// add jump
			mapPtr.pullMap_extra(manPullMap_extra);
			addJumpTime++;
			yIncAddFP = 0;
			if (addJumpTime >= addJumpMaxT) {
				clrAddJumpFlag();
			}
			setYIncFP(KWM_PUB.ToFPINT(-12));
		} else {
			if (yIncFP < 0) {
				mapPtr.pullMap_extra(manPullMap_extra);
				yIncAddFP = upSpeedSubBeg;
				if ((upSpeedSubBeg - upSpeedSubD) < 0) {
					upSpeedSubBeg = 0;
				} else {
					upSpeedSubBeg -= upSpeedSubD;
				}
			} else {
				if (addJumpTime > 0) {
					if (upSpeedSubBeg > KWM_PUB.dowmIncFP) {
						upSpeedSubBeg = KWM_PUB.dowmIncFP;
					}
					if (upSpeedSubD < 0) {
						upSpeedSubD = -upSpeedSubD;
					}
					if (upSpeedSubBeg < 0) {
						upSpeedSubBeg = -upSpeedSubBeg;
					}
					yIncAddFP = upSpeedSubBeg;
					if ((upSpeedSubBeg + upSpeedSubD) > KWM_PUB.dowmIncFP) {
						upSpeedSubBeg = KWM_PUB.dowmIncFP;
					} else {
						upSpeedSubBeg += upSpeedSubD;
					}

				} else {
					yIncAddFP = KWM_PUB.dowmIncFP;
				}
			}
		}
	}

	/**
	 * nowHealth, showHealthMin and showHealthMax all become lifeNum.
	 */
	void initLife(int lifeNum) {
		showHealthMin = lifeNum;
		showHealthMax = showHealthMin;
		setNowLife(showHealthMin);
	}

	void setNowLife(int life) {
		nowHealth = showHealthMin;
	}

	void addLife() {
		nowHealth++;
		if (nowHealth > showHealthMax) {
			showHealthMax++;
		}
	}

	/**
	 * Does nothing while super or airborne. The ReduceHealth animation plays only if health stays
	 * above zero; reaching zero is left to chkHealthEnough.
	 */
	void subLife() {
		if (superFlag) {
			return;
		}
		if (isFly) {
			return; // fly, no hit
		}
		if (nowHealth > 0) {
			nowHealth--;
			mapPtr.simpleACT.addElement(240, 160,
					KWM_Inf_Man.Man_blood, 10,
					KWM_Inf_Man.Man_blood.length - 1,
					7, 0);
			K_Media.soundPlay(K_Media.Man_hurt_Audio, 1);
		}
		if (nowHealth > 0) {
			showCtrl.setState(State_ReduceHealth);
		}
	}

	int getLife() {
		return nowHealth;
	}

	int getMaxShowLife() {
		return showHealthMax;
	}

	void setSuperFlag() {
		superFlag = true;
	}

	void clrSuperFlag() {
		superFlag = false;
	}

	void setManX() {
		if (fallDead) {
			return;
		}
		xFP = KWM_PUB.ToFPINT(mapPtr.getMapBegX_Int() + manX_OfferMapBeg);
	}

	/**
	 * If touchI is negative, it returns before lastYFP is updated. Feet at or below scrYMax give
	 * 65535, which stops the scroll and marks a fall death. Otherwise isTouchCell gets both the
	 * current and the previous foot y.
	 */
	void fitManY() {
		int res;
		{
			int touchI = mapPtr.getSitCellFromX(xFP);
			if (touchI < 0) {
				return;
			}

			{
				int yTemp = KWM_PUB.getFP_Int(yFP) + manFootOY;

				isFly_Old = false;
				if (yTemp >= KWM_PUB.scrYMax) {
					res = 65535;
				} else {
					res = mapPtr.isTouchCell(
							xFP, yFP
									+ KWM_PUB.ToFPINT(manFootOY), lastYFP
									+ KWM_PUB.ToFPINT(manFootOY));
				}
			}
		}
		if (res == 65535) {
			mapPtr.setIncX(0);
			fallDead = true;
		}

		fitManY(res);

		lastYFP = yFP;
	}

	void fitManY(int res) {
		int touchI = mapPtr.getSitCellFromX(xFP);
		// Floor top in screen y; a cell 80 high gives scrYMax - 80.
		int floorH = (KWM_PUB.scrYMax - mapPtr.getTerrain().getHeight(touchI))
				+ manFootOY;
		fitManY(res, floorH);
	}

	void fitManY(int res, int floorH) {
		int touchI = mapPtr.getSitCellFromX(xFP);
		boolean falW, falL; // if falW, walter, if falL, fall land
		falW = false;
		falL = false;

		// 0: standing on floor
		if (res == KWM_Map.Touch_Fit) {
			if (isFly) {
				isFly_Old = true;
				showCtrl.setState(KWM_Man.State_Run);
				falL = true;
			}
			yFP = KWM_PUB.ToFPINT(floorH - manFootOY);
			isFly = false;
			if (yIncFP > KWM_PUB.ToFPINT(26)) {
				falW = true;
				showCtrl.setState(State_Welter);
			}
			if (jumpBegYFP != 0) {
				if (yFP > (jumpBegYFP + KWM_PUB.ToFPINT(50))) {
					falW = true;
					showCtrl.setState(State_Welter);
				}
				jumpBegYFP = 0;
			}
			yIncFP = 0;
			jumpBegYFP = yFP;

			if (falL == true) {
				if (falW == false) {
					K_Media.soundPlay(K_Media.Man_landing, 1);
				} else {
					K_Media.soundPlay(K_Media.Man_Welter_Audio, 1);
				}
			}
		}

		// 1: blocked in x by a wall
		if (res == KWM_Map.Touch_Shove) {
			mapPtr.setIncX(0);
			int xTemp = KWM_PUB.getFP_Int(xFP) + 20
					- mapPtr.getTerrain().getX(touchI);
			xFP -= KWM_PUB.ToFPINT(xTemp);
			yIncFP = 0;
			if (showCtrl.getState() != Dead_Shove) {
				showCtrl.setState(Dead_Shove);
			}
			fallDead = true;
			if (shoveDead == false) {
				mapPtr.simpleACT.addElement(getX_Int() + 20,
						getY_Int()-10,
						KWM_Inf_Man.Man_Dead_ShoveSmokeACT,
						2,
						KWM_Inf_Man.Man_Dead_ShoveSmokeACT.length - 1,
						7, 1);
			}
			shoveDead = true;
			K_Media.soundPlay(K_Media.Man_Deadshove_Audio, 1);
		}
		// -1: in the air
		if (res == KWM_Map.Touch_No) {
			isFly = true;
		}
	}

	void chkButton() {
		jumpCtrl.chkTouchPr();
		fireCtrl.chkTouchPr();
	}

	void doFireButton() {
		if (fireCtrl.pressMes) {
			bullet.fireInit(getX_Int(), getY_Int());
		}
		if (_tempT++ > 30) {
			_tempT = 0;
		}
	}

	int chkHitNpc(int xInt, int yInt) {
		return bullet.chkHitNpc(xInt, yInt);
	}

	void showMan() {
		showCtrl.show();
		jumpCtrl.showBtn();
		fireCtrl.showBtn();
	}

	/**
	 * Checks a 0-wide, 30-high area above the feet. Picking up a box while falling makes the man
	 * land at his current y and start a new jump from there. The pickup animation flies to screen
	 * point (190, 30).
	 */
	void getNewBullet() {
		int res = mapPtr.getBox()
				.getBox(KWM_PUB.getFP_Int(xFP),
						KWM_PUB.getFP_Int(yFP) - 30, 0,
						30);

		if (res >= 0) {
			if ((isFly || isFly_Old) && yIncFP >= 0) {
				fitManY(KWM_Map.Touch_Fit, KWM_PUB
						.getFP_Int(yFP));
				setJump();
				showCtrl.setState(State_Run);
			}
			bullet.setType(res);
			mapPtr.getBox().setFlag(2);
			mapPtr.getBox().initGetLife(
					KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(),
					KWM_PUB.getFP_Int(yFP),
					190,
					30);
			K_Media.soundPlay(K_Media.Get_Gun_Audio, 1);
		}
	}

	/**
	 * Checks a 50 by 40 area centred on x above the feet. The heart flies to x = 460 -
	 * (life-1)*26, so life 3 goes to 408.
	 */
	void getLifeBox() {
		int res = mapPtr.getLifeBox().getBox(
				KWM_PUB.getFP_Int(xFP) - 25,
				KWM_PUB.getFP_Int(yFP) - 40,
				50, 40);

		if (res >= 0) {
			addLife();
			mapPtr.getLifeBox().setFlag(2);
			mapPtr.getLifeBox().initGetLife(
					KWM_PUB.getFP_Int(xFP) - mapPtr.getMapBegX_Int(),
					KWM_PUB.getFP_Int(yFP),
					460-(getLife()-1)*26,
					60);
			K_Media.soundPlay(K_Media.Get_heart_Audio, 1);
		}
	}

	/**
	 * The man's hitbox is 20 by 30, centred on x and ending at the feet.
	 */
	int isTouch(int x1, int y1, int w1, int h1) {
		return KWM_PUB.chkTouch(KWM_PUB.getFP_Int(xFP) - 10,
				KWM_PUB.getFP_Int(yFP) - 30,
				20, 30, x1, y1, w1, h1) == 1 ? 1
				: 0;
	}

	/**
	 * Touching while descending from the air is a stomp: the man lands on y1, bounces and 1 is
	 * returned. Any other touch costs a life and returns 0.
	 */
	int chkTouchNPC(int x1, int y1, int w1, int h1) {
		if (isTouch(x1, y1, w1, h1) == 1) {
			if ((isFly || isFly_Old) && yIncFP >= 0) {
				fitManY(KWM_Map.Touch_Fit, y1);
				setJump();
				showCtrl.setState(State_Run);
				return 1;
			} else {
				subLife();
			}
		}
		return 0;
	}

	void chkTouchThorn() {
		if (mapPtr.getTerrain()
				.getThorn()
				.chkTouch(KWM_PUB.getFP_Int(xFP),
						KWM_PUB.getFP_Int(yFP)) == 1) {
			subLife();
		}
	}

	/**
	 * The death state and sound trigger once, the first frame health is 0 or less. After that the
	 * scroll is stopped on every call.
	 */
	void chkHealthEnough() {
		if (nowHealth <= 0 && healthLessDeadFlag == false) {
			healthLessDeadFlag = true;
			yIncFP = 0;
			showCtrl.setState(Dead_HealLess);
			K_Media.soundPlay(K_Media.Man_deadhl_Audio, 1);
		}

		if (healthLessDeadFlag) {
			mapPtr.setIncX(0);
		}
	}

	/**
	 * Health death takes priority over wall death.
	 */
	void manDo() {
		if (healthLessDeadFlag) {
			manDo_Dead_HL();
		} else if (shoveDead) {
			manDo_Dead_Shove();
		} else {
			manDo_Nor();
		}
	}

	void manDo_Nor() {
		// While paused, the man and bullets are only drawn.
		if (KWM_PUB.gameStopFlag == 1) {
			showMan();
			bullet.showBullet(mapPtr.getMapBegX_Int());
			return;
		}
		// soundPlay if Run
		if (showCtrl.getState() == KWM_Man.State_Run) {
			// The walk sound repeats every 11 frames while running and is stopped in any other
			// state.
			walkAudioT++;
			if (walkAudioT > 10) {
				walkAudioT = 0;
				K_Media.soundPlay(K_Media.WALK_Audio, 1);
			}
		} else {
			K_Media.soundStop(K_Media.WALK_Audio);
		}

		// moveMan
		chkButton();
		doJump();
		doFireButton();
		setManX();
		updataManY();
		fitManY();

		// get bullet
		getNewBullet();

		// get life box
		getLifeBox();

		// touch Thorn
		chkTouchThorn();

		// streak
		bullet.doBullet();

		// chk health less
		chkHealthEnough();

		// show result
		showMan();
		bullet.showBullet(mapPtr.getMapBegX_Int());
	}

	void manDo_Dead_HL() {
		if (KWM_PUB.gameStopFlag == 1) {
			showMan();
			bullet.showBullet(mapPtr.getMapBegX_Int());
			return;
		}
		mapPtr.setIncX(0);
		// streak
		bullet.doBullet();

		// chk health less
		chkHealthEnough();

		// show result
		showMan();
		bullet.showBullet(mapPtr.getMapBegX_Int());
	}

	/**
	 * Gravity still applies, so the body keeps falling after hitting the wall.
	 */
	void manDo_Dead_Shove() {
		if (KWM_PUB.gameStopFlag == 1) {
			showMan();
			bullet.showBullet(mapPtr.getMapBegX_Int());
			return;
		}

		mapPtr.setIncX(0);
		// streak
		bullet.doBullet();

		// chk health less
		chkHealthEnough();

		// moveMan
		updataManY();
		fitManY();

		// show result
		showMan();
		bullet.showBullet(mapPtr.getMapBegX_Int());
	}

	void setShoveDead() {
		shoveDead = true;
	}

	/**
	 * After a fall death and once y reaches 370 px, y is pinned at 420. The counter counts only
	 * unpaused calls, so Dead_Shove comes on the 42nd one. A health death reports once the death
	 * animation has finished. A return of 0 means alive.
	 */
	int isDead() {
		if (fallDead && KWM_PUB.getFP_Int(yFP) >= 370) {
			yFP = KWM_PUB.ToFPINT(420);
			yIncFP = 0;
			if (KWM_PUB.gameStopFlag == 0) {
				if (fallDeadT++ > 40) {
					return Dead_Shove;
				}
			}
		}
		if (healthLessDeadFlag == true) {
			if (showCtrl.isShowLessLifeOver() == 1) {
				return Dead_HealLess;
			}
		}
		return 0;
	}

	int getX_Int() {
		return KWM_PUB.getFP_Int(xFP);
	}

	int getX_FP() {
		return xFP;
	}

	void setX_FP(int data) {
		xFP = data;
	}

	int getY_Int() {
		return KWM_PUB.getFP_Int(yFP);
	}

	int getY_FP() {
		return yFP;
	}

	void setY_FP(int data) {
		yFP = data;
	}

	KWM_Bullet getBullet() {
		return bullet;
	}

	int getGun() {
		return bullet.type;
	}

	KWM_ManShow getShowCtrl() {
		return showCtrl;
	}

	KWM_Map getMap() {
		return mapPtr;
	}

	KWM_Button getJumpButton() {
		return jumpCtrl;
	}

	KWM_Button getFireButton() {
		return fireCtrl;
	}

}
