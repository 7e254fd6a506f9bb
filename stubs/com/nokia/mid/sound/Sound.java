package com.nokia.mid.sound;

/**
 * Stand-in for the phone's Nokia Sound, which no registry serves: a tone that makes no noise.
 */
public class Sound
{
  public Sound(int paramInt, long paramLong) {}
  
  /**
   * Silent here, unlike the phone's Sound, which plays the tone.
   */
  public void play(int paramInt) {}
  
  public void stop() {}
}
