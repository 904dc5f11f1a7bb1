/*
 * Abstract base that holds a Listener owner for each instance and one static int shared by every
 * instance of every subclass.
 */
package unnamed;

public abstract class ComponentBase
{
	private Listener owner;
	private static int sharedValue;
	
	public static final int getSharedValue()
	{
		return sharedValue;
	}
	
	public static final void setSharedValue( int value )
	{
		sharedValue = value;
	}
	
	public final void setOwner( Listener owner )
	{
		this.owner = owner;
	}
	
	public final Listener getOwner()
	{
		return owner;
	}
}
