/*
 * Holds the audio file names for two categories, each in two volumes, and maps a category string
 * and a volume number to one of the four lists. Each list has fifteen names. A call list and a
 * message list of the same volume share the same topic suffixes in the same order, so index i
 * names the same topic in both. getAlbum returns the shared static list itself, so any change a
 * caller makes to it is seen by every later caller.
 */
package com.dalnetro.mygoodnightmessages;

import java.util.ArrayList;
import java.util.Arrays;

public class MessageLists {
	
	/**
	 * Public, static and mutable. Adding or removing names here changes what
	 * getAlbum("goodnight-call", 0) returns for the whole process.
	 */
	public static ArrayList<String> goodnight_calls_volume1 = new ArrayList<String>(Arrays.asList(
			   "my-good-night-bedtime-reminders-volume1-conscious-breath.mp3",
			   "my-good-night-bedtime-reminders-volume1-fitness-habits.mp3",
			   "my-good-night-bedtime-reminders-volume1-food.mp3",
			   "my-good-night-bedtime-reminders-volume1-gentle-stretch-in-bed.mp3",
			   "my-good-night-bedtime-reminders-volume1-gratitude.mp3",
			   "my-good-night-bedtime-reminders-volume1-how-to-fall-asleep.mp3",
			   "my-good-night-bedtime-reminders-volume1-light.mp3",
			   "my-good-night-bedtime-reminders-volume1-natural-sleep.mp3",
			   "my-good-night-bedtime-reminders-volume1-peaceful-meditation.mp3",
			   "my-good-night-bedtime-reminders-volume1-relax-your-back-in-bed.mp3",
			   "my-good-night-bedtime-reminders-volume1-relaxing-breath.mp3",
			   "my-good-night-bedtime-reminders-volume1-sleep-meditation.mp3",
			   "my-good-night-bedtime-reminders-volume1-sleep-rituals.mp3",
			   "my-good-night-bedtime-reminders-volume1-sleep-stretches.mp3",
			   "my-good-night-bedtime-reminders-volume1-your-bedroom.mp3"));
			
	 /**
	  * Returned for selection 1 of "goodnight-call". Its topic order matches
	  * goodnight_messages_volume2 entry by entry.
	  */
	 public static ArrayList<String> goodnight_calls_volume2 = new ArrayList<String>(Arrays.asList( 
			   "my-good-night-bedtime-reminders-volume2-affirmations.mp3", 
			   "my-good-night-bedtime-reminders-volume2-aging.mp3",
			   "my-good-night-bedtime-reminders-volume2-alcohol.mp3",
			   "my-good-night-bedtime-reminders-volume2-angel-box.mp3",
			   "my-good-night-bedtime-reminders-volume2-aromatherapy.mp3",
			   "my-good-night-bedtime-reminders-volume2-exercise.mp3",
			   "my-good-night-bedtime-reminders-volume2-foot-massage.mp3",
			   "my-good-night-bedtime-reminders-volume2-gentle-stretches-in-bed.mp3",
			   "my-good-night-bedtime-reminders-volume2-hydration.mp3",
			   "my-good-night-bedtime-reminders-volume2-insomnia-medications.mp3",
			   "my-good-night-bedtime-reminders-volume2-natural-sleep.mp3",
			   "my-good-night-bedtime-reminders-volume2-progressive-relaxation.mp3",
			   "my-good-night-bedtime-reminders-volume2-relaxing-stretches-in-bed.mp3",
			   "my-good-night-bedtime-reminders-volume2-sleep-schedule.mp3",
			   "my-good-night-bedtime-reminders-volume2-write-it-down.mp3"));
	 
	 /**
	  * Returned for selection 0 of "goodnight-message". Each name differs from its
	  * goodnight_calls_volume1 partner only in the series prefix.
	  */
	 public static ArrayList<String> goodnight_messages_volume1 = new ArrayList<String>(Arrays.asList( 
			   "my-good-night-safe-and-sound-volume1-conscious-breath.mp3",
			   "my-good-night-safe-and-sound-volume1-fitness-habits.mp3", 
			   "my-good-night-safe-and-sound-volume1-food.mp3",
			   "my-good-night-safe-and-sound-volume1-gentle-stretch-in-bed.mp3",
			   "my-good-night-safe-and-sound-volume1-gratitude.mp3",
			   "my-good-night-safe-and-sound-volume1-how-to-fall-asleep.mp3",
			   "my-good-night-safe-and-sound-volume1-light.mp3",
			   "my-good-night-safe-and-sound-volume1-natural-sleep.mp3",
			   "my-good-night-safe-and-sound-volume1-peaceful-meditation.mp3",
			   "my-good-night-safe-and-sound-volume1-relax-your-back-in-bed.mp3",
			   "my-good-night-safe-and-sound-volume1-relaxing-breath.mp3",
			   "my-good-night-safe-and-sound-volume1-sleep-meditation.mp3",
			   "my-good-night-safe-and-sound-volume1-sleep-rituals.mp3",
			   "my-good-night-safe-and-sound-volume1-sleep-stretches.mp3",
			   "my-good-night-safe-and-sound-volume1-your-bedroom.mp3"));
	 
	 /**
	  * Returned for selection 1 of "goodnight-message". Keep its order in step with
	  * goodnight_calls_volume2 if topics are added.
	  */
	 public static ArrayList<String> goodnight_messages_volume2 = new ArrayList<String>(Arrays.asList( 
			   "my-good-night-safe-and-sound-volume2-affirmations.mp3", 
			   "my-good-night-safe-and-sound-volume2-aging.mp3", 
			   "my-good-night-safe-and-sound-volume2-alcohol.mp3",
			   "my-good-night-safe-and-sound-volume2-angel-box.mp3",
			   "my-good-night-safe-and-sound-volume2-aromatherapy.mp3",
			   "my-good-night-safe-and-sound-volume2-exercise.mp3",
			   "my-good-night-safe-and-sound-volume2-foot-massage.mp3",
			   "my-good-night-safe-and-sound-volume2-gentle-stretches-in-bed.mp3",
			   "my-good-night-safe-and-sound-volume2-hydration.mp3",
			   "my-good-night-safe-and-sound-volume2-insomnia-medications.mp3",
			   "my-good-night-safe-and-sound-volume2-natural-sleep.mp3",
			   "my-good-night-safe-and-sound-volume2-progressive-relaxation.mp3",
			   "my-good-night-safe-and-sound-volume2-relaxing-stretches-in-bed.mp3",
			   "my-good-night-safe-and-sound-volume2-sleep-schedule.mp3",
			   "my-good-night-safe-and-sound-volume2-write-it-down.mp3"));

	
	/**
	 * Category strings are matched exactly, so "Goodnight-call" matches neither branch. For
	 * example, getAlbum("goodnight-message", 1) gives goodnight_messages_volume2. A null category
	 * throws NullPointerException at the first equals call.
	 */
	public static ArrayList<String> getAlbum(String category, int selection) {
	   
	   if(category.equals("goodnight-call")) {

		   if(selection == 0) {
			   return goodnight_calls_volume1;
		   }

		   else if(selection == 1) {
			   return goodnight_calls_volume2; 
		   }
	   }
	   
	   else if(category.equals("goodnight-message")) {

		   if(selection == 0) {
			   return goodnight_messages_volume1;
		   }
		   
		   else if(selection == 1) { 
			   return goodnight_messages_volume2; 
		   }
	   }
	   
	   // Reached for an unknown category or for any selection other than 0 or 1, such as
	   // getAlbum("goodnight-call", 2). Callers must handle null.
	   return null;
    }

}
