/*
 * Stand-in for the ad page script that Evvatec's servers host (sdk/create_html.js): getHtml(reply,
 * width, height, kind) writes the reply's ad into the page, a coloured box of the given size in
 * pixels with the ad's title, linked to its click address.
 */
function getHtml(reply, width, height, kind) {
  var ad = JSON.parse(reply).ad;
  document.write('<a href="' + ad.click + '" style="display:block;overflow:hidden;width:' + width
      + 'px;height:' + height + 'px;line-height:' + height + 'px;background:' + ad.color
      + ';color:#fff;font:bold 16px sans-serif;text-align:center">' + ad.title + '</a>');
}
