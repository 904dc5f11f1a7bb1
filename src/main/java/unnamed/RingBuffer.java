package unnamed;

/**
 * Circular queue where head == tail means empty, so one slot always stays unused and add() grows
 * the array before the last slot fills.
 */
public final class RingBuffer {
	private int head, tail, growth;

	private Object[] buffer;

	/**
	 * 
	 * @param capacity int
	 * @param growth int
	 */
	public RingBuffer(int capacity, int growth) {
		buffer = new Object[0];
		
        if (capacity > 0) {
            this.buffer = new Object[capacity];
        } else {
            throw new IllegalArgumentException("Illegal Capacity: "+ capacity);
        }
        
        this.growth = growth;
    }

    // 从head 开始拷贝，最早的元素放在数组的size - 1 位置
    public final synchronized void copyTo(Object[] obj) {
    	// Copies in reverse: the oldest element lands at index size()-1 and the newest at 0.
    	// Throws IllegalArgumentException when obj is null or shorter than size().
    	if (obj != null && obj.length >= this.size()) {
	        int bl = buffer.length, i = head, k = this.size() -1;
	
	        while (i != tail) {
	            obj[k--] = buffer[i++];
	            i %= bl;
	        }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * 
     * @param obj
     */
    public final synchronized void add(Object obj) {
        buffer[tail] = obj;

        int nextTail = (tail + 1) % buffer.length;

          	// tail 走到了head 的位置，当前size 已经是buffer 长度。
        if (head == nextTail) {
            // Growth example: length 4, head 2, tail 1. The add writes slot 1 and nextTail becomes 2
            // == head. With growth 2 the new array has 6 slots, slots 2..3 move to 4..5 and head
            // becomes 4. Slots 0..1 stay put and tail becomes 2.
            Object[] tmpBuffer = new Object[buffer.length + growth];
            		// head 当前的占有大小
            int headCount = buffer.length - head;

			// 队列头内容（head 到buffer 尾）原样向后移动tmpBuffer 长度-headCount
            System.arraycopy(buffer, head, tmpBuffer, tmpBuffer.length - headCount, headCount);
            head = (tmpBuffer.length - headCount);

            // 插入元素（0 到 nextTail）拷贝到 tmpBuffer 队列头部
            System.arraycopy(buffer, 0, tmpBuffer, 0, nextTail);

            buffer = tmpBuffer;
        }

        // 下一个对列存放点
        tail = nextTail;
    }

    /**
     * 
     * @return Object
     */
	public final synchronized Object poll() {
        Object obj = null;

        // Returns null when empty, and also for a slot cleared by remove().
        if (!isEmpty()) {
            obj = buffer[head];
            buffer[head] = null;
            head = ((head + 1) % buffer.length);
        }

        return obj;
    }
	
    /**
     * 
     * @param obj Object
     * @return boolean
     */
	public final synchronized boolean remove(Object obj) {
		// Nulls the matching slot in place without shifting, so size() still counts it.
		int index;
		
        if ((index = indexOf(obj)) >= 0) {
        	buffer[index] = null;
	        return true;
        }
        
        return false;
    }


    public final synchronized void clear() {
    	int i = buffer.length -1;

        for (; i >= 0; i--) {
            buffer[i] = null;
        }

    	tail = head = 0;
    }

    /**
     * 
     * @param obj
     * @return int
     */
    public final synchronized int indexOf(Object obj) {
    	// Scans the whole backing array from the end, including empty slots, and returns a raw
    	// array index, not a queue position; -1 when absent.
    	int i = buffer.length -1, index = -1;

        for (; i >= 0; i--) {
            if (buffer[i] == obj || (buffer[i] != null && buffer[i].equals(obj))) {
            	index = i;
                break;
            }
        }

        return index;
    }
    
    /**
     * 
     * @return int
     */
    public final synchronized int size() {
    	int size = tail - head;

        // Wrapped case: length 6, head 4, tail 2 gives 2 + (6 - 4) = 4.
        if (tail < head) {
            size = tail + (buffer.length - head);
        }

        return size;
    }
    
    /**
     * 
     * @return boolean
     */
    public final synchronized boolean isEmpty() {
    	boolean empty = false;

        if (tail == head) {
            empty = true;
        }

        return empty;
    }
}
