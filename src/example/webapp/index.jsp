<%@ taglib uri="http://cj.com/ejbtag" prefix="ejb" %>
<% String name = request.getParameter("name"); %>
<ejb:getHome id="home" name="ejb/Hello" type="example.HelloHome"/>
<% request.setAttribute("ctx", new javax.naming.InitialContext()); %>
<ejb:getLocalHome id="localHome" name="ejb/HelloLocal" type="example.HelloLocalHome"
  contextId="ctx" contextIdScope="request" scope="session"/>
<p>remote: <%= home.create().greet(name) %></p>
<p>local: <%= localHome.create().greet(name) %></p>
