/*
 * Checks that Board is declared in the manifest and that it opens without finishing, when no data
 * is passed in.
 */
package org.evlavio.mobileinsurance.general;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.ComponentName;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	@Test
	public void boardIsRegisteredAndOpensEmpty() throws Exception {
		Board board = Robolectric.buildActivity(Board.class).setup().get();
		// getActivityInfo throws for a component that is not in the manifest, so this line fails
		// if Board is not declared.
		assertNotNull(board.getPackageManager().getActivityInfo(new ComponentName(board, Board.class), 0));
		assertFalse(board.isFinishing());
	}
}
