/**
 * Rates the weather for visual flight as a rounded integer that reaches 100 when visibility and
 * ceiling are at their caps, the wind is at BESTWIND, the temperature is from 0 to BESTTEMP and
 * there is no weather. A constructor or the setters fill the fields, and the third constructor
 * parses cloud layers and wind text through cloudVolume, calculateCeiling, windSpeed, gustSpeed
 * and calculateWindSpeed. flightIndex averages the visibility and cloud scores, then multiplies
 * that average by wind, temperature and weather factors that are each at most 1.0.
 */
public class HiVisualFlightIndex
{
	  final float	MAXVISI = 10000.0f;
	  final float	MINVISI = 5000.0f;
	  final float	MAXCLOUD = 5000.0f;
	  final float	MINCLOUD = 1000.0f;
	  final float	MAXWIND = 36.0f;
	  final float	BESTWIND = 12.0f;
	  final float	MAXTEMP = 40.0f;
	  final float	BESTTEMP = 15.0f;
	  final float	WEIGHTVISI = 1.0f;
	  final float	WEIGHTCLOUD	= 1.0f;
	  final float	WEIGHTGUST = 0.7f;
	  final float	WEIGHTWINDLOWER	= 0.1f;
	  final float	WEIGHTWINDUPPER	= 0.3f;
	  final float	WEIGHTWXHEAVY	= 0.3f;
	  final float	WEIGHTWXMEDIUM	= 0.2f;
	  final float	WEIGHTWXLIGHT	= 0.1f;
	  final float	WEIGHTTEMPUPPER	= 0.1f;
	  final float	WEIGHTTEMPLOWER	= 0.05f;

	  final float	VOLUME_FEW = 0.25f;
	  final float	VOLUME_SCT =0.5f;
	  final float	VOLUME_BKN =0.75f;
	  final float	VOLUME_OVC =1.0f;

    /**
     * Weather codes; flightIndex scores any other value as no weather.
     */
    final int	  NOWEATHER = 0;
    final int	  LIGHTWX   = 1;
    final int	  MEDIUMWX  = 2;
    final int	  HEAVYWX   = 3;

    float   visibility;
    float   ceiling;

    float   windspeed;
    float   temperature;

    int     weather;  // No, Light, Medium, Heavy
    
    HiVisualFlightIndex()
    {
    	visibility = MAXVISI;
    	ceiling = MAXCLOUD;
    	windspeed = BESTWIND;
    	temperature = BESTTEMP;
    	weather = NOWEATHER;
    }
    HiVisualFlightIndex(float inVisibility,float inCeiling,float inWindSpeed,float inTemperature,int inWeather)
    {
    	visibility = inVisibility ;
      ceiling    = inCeiling ;

      windspeed = inWindSpeed ;
      temperature = inTemperature ;

      weather = inWeather ;  // No, Light, Medium, Heavy
    }
    
    /**
     * Layer heights come from number() and amounts from text(). The heights are read first because
     * cloudVolume adds low-cloud cover by height. The wind text carries the speed and an optional
     * gust.
     */
    HiVisualFlightIndex(int inVisi,HiMetarData inCloud1,HiMetarData inCloud2,HiMetarData inCloud3,HiMetarData inWind,HiMetarData inWeather,HiMetarData inTemp)
    {
      // visibility
    	setVisibility(inVisi) ;
    	
      // ceiling
      float[] ceil = new float[3];
      float[] vol = new float[3];
      ceil[0] = inCloud1.number();
      ceil[1] = inCloud2.number();
      ceil[2] = inCloud3.number();
      
      vol[0] = cloudVolume( inCloud1.text(), (int)ceil[0] );
      vol[1] = cloudVolume( inCloud2.text(), (int)ceil[1] );
      vol[2] = cloudVolume( inCloud3.text(), (int)ceil[2] );

      setCeiling( calculateCeiling( ceil, vol ));
      
    	// WindSpeed
      float speed = windSpeed(inWind.text()) ;
      float gust = gustSpeed(inWind.text()) ;
      setWindSpeed( calculateWindSpeed( speed, gust ));

      // Weather
      setWeather(inWeather.state()) ;

      // Temperature
      setTemperature(inTemp.number()) ;
    }
    
    int flightIndex()
    {
      float	visiIndex,cloudIndex,windIndex,weatherIndex,tempIndex ;
    	float	mainIndex,otherIndex ;
      float	flightIndex ;            

      // Visibility
      float visiRate = (visibility > MAXVISI) ? MAXVISI : visibility;
      visiRate = (visiRate - 0) / (MAXVISI - 0) ;
      visiIndex = WEIGHTVISI * visiRate ;

      // Cloud
      float cloudRate = (ceiling > MAXCLOUD) ? MAXCLOUD : ceiling;
      // Maps the capped ceiling onto 0.375..1.0 with MINCLOUD scoring 0.5: a ceiling of 0 gives
      // 3000/8000 = 0.375 and 5000 gives 1.0.
      cloudRate = ( (cloudRate + (MAXCLOUD-MINCLOUD)) - MINCLOUD) / (2 * (MAXCLOUD - MINCLOUD)) ;
      cloudIndex = WEIGHTCLOUD * cloudRate ;

      // WindSpeed
      windIndex = Math.abs( windspeed - BESTWIND ) / (MAXWIND-BESTWIND);
      if (windspeed > BESTWIND) {
    	  windIndex = ( 1.0f - (windIndex * WEIGHTWINDUPPER) );
      } else {
    	  windIndex = ( 1.0f - (windIndex * WEIGHTWINDLOWER) );
      }
      // Weather
      weatherIndex = 1.0f ;
      if( weather == HEAVYWX )
      {
        weatherIndex -= WEIGHTWXHEAVY ;
      }
      else if( weather == LIGHTWX )
      {
        weatherIndex -= WEIGHTWXLIGHT ;
      }
      else if( weather == MEDIUMWX )
      {
        weatherIndex -= WEIGHTWXMEDIUM ;
      }    
      // Temperature
      tempIndex = 1.0f ;
      // Heat above BESTTEMP costs up to 0.1 at MAXTEMP, so 40 gives 0.9. Frost below zero costs
      // 0.05 per 25 degrees, so -10 gives 0.98. From 0 to BESTTEMP the factor stays 1.0.
      if( temperature > BESTTEMP )
      {
        tempIndex = (1.0f - (( temperature - BESTTEMP )/ (MAXTEMP-BESTTEMP) * WEIGHTTEMPUPPER ));
        }
      else if( temperature < 0 )
      {
        tempIndex = (1.0f - (( Math.abs(temperature) )/(MAXTEMP-BESTTEMP)* WEIGHTTEMPLOWER ));
      }

      mainIndex = (visiIndex + cloudIndex) * 0.5f ;
      otherIndex = windIndex * tempIndex * weatherIndex ;
      
      // For example, visibility 5000 and ceiling 5000 give a main factor of 0.75, and wind 24 with
      // no other penalty gives 0.85. 100 × 0.75 × 0.85 = 63.75, which adding 0.5 and truncating
      // rounds to 64.
      flightIndex = 100 * mainIndex * otherIndex;
      
      return (int)(flightIndex + 0.5f) ;
    }

    void setTemperature(float inTemp)
    {
    	temperature = inTemp ;
    }
    void setWeather(int inWeather)
    {
    	weather = inWeather ; // 0:No, 1:Light, 2:Medium, 3:Heavy
    }
    void setWindSpeed(float inSpeed)
    {
    	windspeed = inSpeed ;
    }
    void setWindSpeed(float inSpeed, float inGust)
    {
      setWindSpeed( calculateWindSpeed(inSpeed, inGust) ) ;
    }
    void setCeiling(float inCeiling)
    {
      ceiling = inCeiling ;
    }
    
    void setVisibility(float inVisi)
    {
      visibility = inVisi ;
    }
    
    /**
     * A zero gust means none was parsed, so the mean wind is used as is. Otherwise the speed moves
     * 70% of the way toward the gust, so 10 gusting 20 gives 17.
     */
    float calculateWindSpeed( float inSpeed, float inGust )
    {
      if( inGust == 0 )
      {
        return inSpeed ;
      }
      return inSpeed + ( (inGust - inSpeed) * WEIGHTGUST ) ;
    }
    
    /**
     * Adds layer volumes from slot 0 until the total reaches VOLUME_BKN, and the slot where that
     * happens picks the formula. If the three layers never reach it, the loop leaves i at 3 and
     * MAXCLOUD is returned.
     */
    float calculateCeiling( float[] inCeil, float[] inVol )
    {
      float ceiling = MAXCLOUD ;
      float  volume = 0 ;
      int i;
      for( i = 0 ; i < 3 ; i++ )
      {
        volume += inVol[i] ;
        if( volume >= VOLUME_BKN )
          break ;
      }
      if( i == 2 )  // broken reached at the third layer
      {
        // Each lower layer is pulled toward the third by the third's share of their combined
        // volume, and the two results are averaged. FEW 1000, FEW 2000 and SCT 4000 give
        // ((2000+1333.3)+(1000+2000))/2 ≈ 3166.7.
        ceiling = ( inCeil[1] + ( (inCeil[2]-inCeil[1])*inVol[2]/(inVol[2]+inVol[1]) ) +
                    inCeil[0] + ( (inCeil[2]-inCeil[0])*inVol[2]/(inVol[2]+inVol[0]) ) ) * 0.5f ;
      }
      else if( i == 1 )  // broken reached at the second layer
      {
        // Interpolates by the second layer's share of volume: SCT 1500 and SCT 3000 give 1500 +
        // 1500×0.5/1.0 = 2250.
        ceiling = ( inCeil[0] + ( (inCeil[1]-inCeil[0])*inVol[1]/(inVol[1]+inVol[0]) ) );
      }      
      else if( i == 0 )  // broken reached at the first layer
      {
        ceiling = inCeil[0] ;
      }
      return ceiling ;
    }

    /**
     * Empty text gives 0. Otherwise the first three characters, which must exist, pick the sky
     * fraction, and an unknown prefix gives 0. Any amount below overcast gains 0.125 under height
     * 1000, so FEW at 800 counts as 0.375.
     */
    float cloudVolume( String inVolume, int inHeight )
    {
      float volume = 0 ;
      
      if( inVolume.length() == 0 )
      {
        return volume ;
      }
      
      String cloud = inVolume.substring(0,3) ;
      if( cloud.equals("FEW") )
      {
        volume = VOLUME_FEW ;
      } 
      else if( cloud.equals("SCT") )
      {
        volume = VOLUME_SCT ;
      }
      else if( cloud.equals("BKN") )
      {
        volume = VOLUME_BKN ;
      } 
      else if( cloud.equals("OVC") )
      {
        volume = VOLUME_OVC ;
      }
      if( (volume < VOLUME_OVC) && (inHeight < 1000 ) )
      {
        volume += 0.125f;
      }
      
      return volume ;
    }
    
    /* * * * * * * * * * * * * * * * * * *
     * inStr = "03005KT": speed is taken from characters 3-4
     * * * * * * * * * * * * * * * * * * */
    int windSpeed( String inStr )
    {
      if( inStr.length() < 5 )
      {
        return 0 ;
      }
      // Text shorter than five characters or a missing speed marked // gives 0. Other non-digit
      // characters make the Integer parse throw NumberFormatException.
      String speedStr = inStr.substring(3,5) ;
      if( speedStr.equals("//") )
      {
        return 0 ;
      }
      int speed = new Integer(speedStr).intValue() ;
      
      return speed ;
    }

    /* * * * * * * * * * * * * * * * * * *
     * inStr = "03005G12KT": gust is taken from characters 6-7
     * * * * * * * * * * * * * * * * * * */
    int gustSpeed( String inStr )
    {
      if( inStr.length() < 8)
      {
        return 0 ;
      }
      // A gust counts only when G directly follows the five-character direction and speed group;
      // otherwise 0 is returned, which calculateWindSpeed reads as no gust.
      if( inStr.charAt(5) != 'G' )
      {
        return 0 ;
      }
      String gustStr = inStr.substring(6,8) ;
      int gust = new Integer(gustStr).intValue() ;
      
      return gust ;
    }
}
