<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://telbemex.com/base/tags" prefix="tb" %>
<html>
<head><title>Example page</title></head>
<body>
<h1>Welcome, <tb:user/></h1>
<p>Your name: <tb:userName format="FL"/></p>
<p>Today is <tb:date format="EEEE, d MMMM yyyy"/>.</p>
<tb:include rule="clerks"><p id="clerks">Clerks' corner: shown only to users the "clerks" rule lets in.</p></tb:include>
<tb:exclude rule="clerks"><p id="others">This paragraph is for everyone the "clerks" rule leaves out.</p></tb:exclude>
<p>Need help? <tb:helpPage addressType="relative" link="yes">Help for this page</tb:helpPage></p>
<% if ("Y".equals(request.getParameter("reloadHelp"))) { %><tb:helpPageReload/><p>Help pages reloaded.</p><% } %>
</body>
</html>
