/*
 * Plays one object's action from an AnimationData, keeping its playback state in a short array:
 * the chosen object, action and page, a per-page delay counter, and flags for pause, end, loop and
 * drawing. setObject resets the action, setAction resets the page, and setPage clears counters and
 * flags, so loop and pause settings must be applied after those calls. Each draw renders the
 * current page through AnimationData, then advances the delay counter or the page. The geometry
 * getters pass the current page's frame id, attribute and page values to AnimationData.
 */
package co.calvotor.soc.smb_psp;

public class Animation {
  
//   info 内容 index
  private static final byte OBJECT = 0; // Object序号
  private static final byte ACTION = 1; // Action序号
  private static final byte PAGE    = 2; // Page序号
  private static final byte FRAME    = 3; // Frame序号
  private static final byte DELAY    = 4; // Delay
  private static final byte ATTR     = 5; // Frame Attrib
  private static final byte PAUSE    = 6; // 暂停标记
  private static final byte END      = 7; // Action结束
  private static final byte LOOP     = 8; // 0循环
  private static final byte DRAW    = 9; // draw
  
  private static final byte X        = 10; // x方向偏移
  private static final byte Y        = 11; // y方向偏移
  
  private static final byte SIZE   = 12; // info数组的长度
  
  AnimationData aniData;// Animation 数据
  
  /**
   * Indexed by the constants above; DRAW and LOOP store 0 for true, while PAUSE stores 1 for true.
   */
  short[]   info   = new short[SIZE];
  Image[]   images;
  
  public Animation(AnimationData aniData){
    this.aniData = aniData;
    // One slot per image in the data; setImage fills the slots, and draw passes the whole array to
    // AnimationData.
    images = new Image[aniData.images.length];
  }
  /**
   * After close the object must not be used, because info, images and aniData are null.
   */
  public void close() {
    this.info = null;
    this.images = null;
    this.aniData = null;
  }
  public AnimationData getData(){
    return aniData;    
  }
  public void setImage(int imageid,Image img){
    images[ imageid] = img;
  }
  public void setObject(int iObject){
     info [OBJECT] = (short)iObject;
     setAction(0);
  }
  public int getObject(){
    return info [OBJECT];    
  }
  public void setAction(int iAction){
    info [ACTION] = (short)iAction;
    setPage(0);
  }
  public int getAction(){
    return info [ACTION];    
  }
  
  public int getDelay(){
    return info[DELAY];
  }
  
  /**
   * Clears the delay, end, pause and draw state and turns looping off, so a freshly set page is
   * drawn and plays once.
   */
  public void setPage(int iPage){
    info [PAGE]     = (short)iPage;
    info [DELAY]    = 0;    
    info [END]      = 0;    
    info [PAUSE]    = 0;    
    info [DRAW]     = 0;   
    setLoop(false);
  }
  public int getPage(){
    return info [PAGE];
  }

  public int getFrame(){
    // Each page entry holds a byte array of frame id and delay, plus a short array of two values
    // passed to the geometry lookups; the bytes are masked to 0 to 255.
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    return ( ( (byte [])page [info[PAGE]][0] )[0] & 0xff);
  }

  public void setDrawXY(int iX,int iY){
    info[X] = (short)iX;
    info[Y] = (short)iY;
  }
  public void setDraw(boolean bDraw){
    info[DRAW]  = (short)(bDraw?0:1);
  }
  public boolean isDraw(){
    return info[DRAW]==0;
  }
  public int getDrawX(){
    return info[X];
  }
  public int getDrawY(){
    return info[Y];
  }
  public boolean isEnd(){
    return info[END]!=0;
  }
  public void setLoop(boolean bLoop){
    info[LOOP] = (short)(bLoop?0:1);
  }
  public boolean isLoop(){
    return info[LOOP]==0;
  }
  public void setAttr(int iAttr){
    info[ATTR] = (short)iAttr;
  }
  public int getAttr(){
    return info[ATTR];
  }
  public boolean isPause(){
    return info[PAUSE]==1;
  }
  public void setPause(boolean bPause){
    info[PAUSE] = (short)(bPause? 1:0);
  }
  
  /**
   * @return short[]
   * @param iLev int
   */
  public short []  getCross(int   iLev,int   iIndex,int x,int y)  {
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    int frameid = ( ( (byte [])page [info[PAGE]][0] )[0] &0xff);
    return aniData.getCross(info[OBJECT] ,frameid  ,iLev,iIndex,x,y,
                            info[ATTR],
                            ((short[])page[info[PAGE]][1])[0],
                            ((short[])page[info[PAGE]][1])[1]
                           );
  }
  
  /**
   * @return short[][]
   * @param iLev int
   * @param x    有cross的矩形左上角X
   * @param y    有cross的矩形左上角Y
   */
  public short [][]  getCrossArray( int iLev,int x,int y)  {
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    int frameid = ( ( (byte [])page [info[PAGE]][0] )[0] &0xff);
    return aniData.getCrossArray(info[OBJECT] ,frameid  ,iLev,x,y,info[ATTR],
                        ((short[])page[info[PAGE]][1])[0],
                        ((short[])page[info[PAGE]][1])[1]    );
  }
  
  /**
   * @return short[]
   * @param iLev int
   */
  public short []  getRect(int   iLev,int   iIndex,int x,int y)  {
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    int frameid = ( ( (byte [])page [info[PAGE]][0] )[0] &0xff);
    return aniData.getRect(info[OBJECT] ,frameid  ,iLev,iIndex,x,y,info[ATTR],
                        ((short[])page[info[PAGE]][1])[0],
                        ((short[])page[info[PAGE]][1])[1]);  
  }
  
  /**
   * @return short[][]
   * @param iLev int
   * @param x    有rect的矩形左上角X
   * @param y    有rect的矩形左上角Y
   */
  public short [][]  getRectArray( int iLev,int x,int y)  {
    
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    int frameid = ( ( (byte [])page [info[PAGE]][0] )[0] &0xff);
    return aniData.getRectArray(info[OBJECT] ,frameid  ,iLev,x,y,info[ATTR],
                        ((short[])page[info[PAGE]][1])[0],
                        ((short[])page[info[PAGE]][1])[1]    );    
  }
  
  public int getPageNum(){
    Object [] action = (Object[])aniData.object[info[OBJECT]][1];
    Object [][] page = (Object [][])action[info[ACTION]];
    // Returns the last page index, one less than the page count.
    return page.length-1;    
  }
  
  public void draw(Graphics g){
    draw(g,info[X],info[Y]);
  }
  
  
  public void draw(Graphics g,int iX,int iY){
    
    Object[] action = (Object [])aniData.object[info[OBJECT]][1];
    // An out-of-range action or page returns without drawing or advancing.
    if(info[ACTION] >= action.length) { return; }
    Object[][] page = (Object [][])action[info [ACTION] ];
    if (info[PAGE] >=page.length) { return; }

    if(info[DRAW] == 0) {
      aniData.draw(g,iX,iY,images,
                 info[OBJECT],info[ACTION],info[PAGE],info[ATTR]);
    }
    // A page is shown for delay+1 draw calls: with a delay byte of 2 the counter goes 0, 1, 2, and
    // the third call advances.
    if(info[PAUSE]==0 && info[END] == 0 ) {
      if(info[DELAY] >= (((byte [])page [info[PAGE]][0] )[1] &0xff) ) {
        info[DELAY] = 0;
        if(info[PAGE] >= page.length-1 ) {
          info[PAGE] = 0;
            // Without looping, playback stays on the last page with its delay already reached and
            // marks the end, so later calls neither advance nor count.
            if (info[LOOP] == 1) {
            info[PAGE] =  (short)(page.length-1);
            info[DELAY] = (short)(( (byte [])page [info[PAGE]][0] )[1] &0xff);
            info[END] = 1;
          }
        }else {
          info[PAGE]++;
        }
      }else {
        info[DELAY]++;
      }
    }
  }
  
}
