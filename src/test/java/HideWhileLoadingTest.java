import org.junit.Test;

public class HideWhileLoadingTest
{
  @Test
  public void hideBeforeTheTableExistsLetsTheGameReachPlay() throws Exception
  {
    PoolCanvas canvas = Emulator.start();
    // run() makes the Table only after the first paint, one 55 ms pass later
    canvas.hideNotify();
    // The only check is reaching play; failure is a timeout.
    Emulator.waitFor(() -> canvas.phase == 2);
  }
}
