package com.yc;

import static com.obvator.thor4.PlayGame.keys;
import static com.obvator.thor4.PlayGame.start;
import static com.obvator.thor4.PlayGame.tap;
import static org.junit.Assert.assertEquals;

import com.obvator.thor4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusTest {

	@Test
	public void pointsAreSpentWithKeysAndTaps() {
		GameActivity a = start();
		keys(a, 23, 82);
		XPlayer p = a.game.player;
		tap(a, 300, 232); // enters the list
		tap(a, 300, 272); // selects magic
		assertEquals(10, p.nShortData[8]);
		tap(a, 300, 272); // and spends on it
		assertEquals(11, p.nShortData[8]);
		keys(a, 20, 23); // agility also raises max HP
		assertEquals(11, p.nShortData[9]);
		assertEquals(210, p.nIntData[1]);
		keys(a, 20, 23); // stamina also raises max MP
		assertEquals(11, p.nShortData[24]);
		assertEquals(60, p.nShortData[6]);
		assertEquals(2, p.nStatusPoint);
		assertEquals(1, p.nAddStatusPoint[3]);
	}

	@Test
	public void withNoPointsLeftNothingChanges() {
		GameActivity a = start();
		keys(a, 23, 82, 23);
		XPlayer p = a.game.player;
		p.nStatusPoint = 0;
		keys(a, 23);
		assertEquals(10, p.nShortData[7]);
		assertEquals(0, p.nAddStatusPoint[0]);
		assertEquals(0, p.nStatusPoint);
	}
}
