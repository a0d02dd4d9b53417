document.write('<div style="background:#1565c0;color:#ffffff;height:50px;line-height:50px;text-align:center">Ad</div>');
